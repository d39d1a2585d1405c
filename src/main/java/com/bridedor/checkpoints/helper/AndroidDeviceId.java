/*
 * Reads the device's ANDROID_ID from secure system settings, using the Context supplied at
 * construction.
 */
package com.bridedor.checkpoints.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

public class AndroidDeviceId {
    private Context context;
    public AndroidDeviceId(Context context) {
        this.context = context;
    }


    /**
     * Suppresses the lint warning about reading a hardware identifier.
     */
    @SuppressLint("HardwareIds")
    public  String DeviceId(){
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}

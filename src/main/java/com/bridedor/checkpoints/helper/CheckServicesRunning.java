/*
 * isMyServiceRunning asks ActivityManager for the running services and compares each one's class
 * name with the full name of the given class.
 */
package com.bridedor.checkpoints.helper;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Tells whether a service of this app is currently running.
 */
public class CheckServicesRunning {

    private Context context;

    public CheckServicesRunning(Context context) {
        this.context = context;
    }

    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every entry. The method returns true on the first match and
        // false when none matches, including when the list is empty.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}

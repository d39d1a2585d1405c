/*
 * Stand-in for Firebase's FirebaseInstanceIdService: no version with FirebaseInstanceIdService is
 * served, and push needs Google's servers. A plain Service: starting it with an Intent whose action
 * is com.google.firebase.INSTANCE_ID_EVENT (the action in the app's manifest) calls onTokenRefresh.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service
{
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (intent != null && "com.google.firebase.INSTANCE_ID_EVENT".equals(intent.getAction()))
            onTokenRefresh();
        return START_NOT_STICKY;
    }

    public void onTokenRefresh()
    {
    }
}

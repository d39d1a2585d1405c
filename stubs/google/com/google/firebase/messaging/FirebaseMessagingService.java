/*
 * Stand-in for Firebase's FirebaseMessagingService: no version with FirebaseInstanceIdService is
 * served, and push needs Google's servers. A plain Service: starting it with an Intent delivers a
 * message whose data map is the Intent's extras to onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service
{
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (intent != null)
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage remoteMessage)
    {
    }

    public void onDeletedMessages()
    {
    }
}

/*
 * Stand-in for Firebase's RemoteMessage: no version with FirebaseInstanceIdService is served, and
 * push needs Google's servers. A message is its data map, taken from the extras of the Intent that
 * delivers it.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage
{
    private final Map<String, String> data = new HashMap<String, String>();

    public RemoteMessage(Bundle bundle)
    {
        if (bundle != null)
        {
            for (String key : bundle.keySet())
                data.put(key, bundle.getString(key));
        }
    }

    public Map<String, String> getData()
    {
        return data;
    }
}

/*
 * Stand-in for Firebase's FirebaseInstanceId: no version with FirebaseInstanceIdService is served,
 * and push needs Google's servers. The token is a random string, made anew after deleteInstanceId.
 */
package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId
{
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private String token;

    private FirebaseInstanceId()
    {
    }

    public static FirebaseInstanceId getInstance()
    {
        return instance;
    }

    public synchronized String getToken()
    {
        if (token == null)
            token = UUID.randomUUID().toString();
        return token;
    }

    public synchronized void deleteInstanceId() throws IOException
    {
        token = null;
    }
}

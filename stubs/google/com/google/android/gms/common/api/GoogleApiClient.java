/*
 * Stand-in for Play services' GoogleApiClient: the real one needs the Google Play services app,
 * which no machine here has. connect() always succeeds: onConnected comes later on the main thread
 * unless disconnect() comes first, and the client keeps the Context so the location stand-ins can
 * reach Android's LocationManager.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient
{
    private final Context context;
    private final List<ConnectionCallbacks> connectionCallbacks;
    private boolean connected;
    private boolean connecting;

    private GoogleApiClient(Context context, List<ConnectionCallbacks> connectionCallbacks)
    {
        this.context = context;
        this.connectionCallbacks = connectionCallbacks;
    }

    public interface ConnectionCallbacks
    {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener
    {
        void onConnectionFailed(ConnectionResult result);
    }

    public Context getContext()
    {
        return context;
    }

    public void connect()
    {
        connecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (!connecting)
                    return;
                connected = true;
                for (ConnectionCallbacks callbacks : connectionCallbacks)
                    callbacks.onConnected(null);
            }
        });
    }

    public void disconnect()
    {
        connecting = false;
        connected = false;
    }

    public boolean isConnected()
    {
        return connected;
    }

    public static final class Builder
    {
        private final Context context;
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();

        public Builder(Context context)
        {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener)
        {
            connectionCallbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener)
        {
            // the stand-in never fails to connect
            return this;
        }

        public Builder addApi(Api api)
        {
            return this;
        }

        public GoogleApiClient build()
        {
            return new GoogleApiClient(context, connectionCallbacks);
        }
    }
}

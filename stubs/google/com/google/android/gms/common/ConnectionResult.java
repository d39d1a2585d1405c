/*
 * Stand-in for Play services' ConnectionResult: the real one needs the Google Play services app,
 * which no machine here has. The stand-in GoogleApiClient always connects, so none is ever made;
 * the app only reads its code.
 */
package com.google.android.gms.common;

public final class ConnectionResult
{
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;

    private final int statusCode;

    public ConnectionResult(int statusCode)
    {
        this.statusCode = statusCode;
    }

    public int getErrorCode()
    {
        return statusCode;
    }
}

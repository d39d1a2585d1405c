/*
 * Stand-in for Play services' Api: the real one needs the Google Play services app, which no
 * machine here has. Only names an API such as LocationServices.API for
 * GoogleApiClient.Builder.addApi.
 */
package com.google.android.gms.common.api;

public final class Api
{
    public Api()
    {
    }
}

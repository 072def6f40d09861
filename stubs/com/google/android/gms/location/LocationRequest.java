package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' location request: updates come as often as the GPS gives
 * them.
 */
public class LocationRequest
{
    public static LocationRequest create()
    {
        return new LocationRequest();
    }
}

package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' fused location provider, which works only through Play
 * services on a phone: it hands on to the platform's GPS provider, from the client's Context, and
 * passes each fix to the given listener.
 */
public class FusedLocationProviderApi
{
    private final Map<LocationListener, android.location.LocationListener> forwarders = new HashMap<>();

    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener)
    {
        removeLocationUpdates(client, listener);
        android.location.LocationListener forwarder = listener::onLocationChanged;
        forwarders.put(listener, forwarder);
        locationManager(client).requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, forwarder);
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener)
    {
        android.location.LocationListener forwarder = forwarders.remove(listener);
        if (forwarder != null)
            locationManager(client).removeUpdates(forwarder);
    }

    private static LocationManager locationManager(GoogleApiClient client)
    {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}

/*
 * A bound service that listens to the compass sensors and to location fixes, and writes each
 * reading straight into CompassActivity's static views. onCreate fetches the location and sensor
 * managers, connects a fused-location client and builds a Geocoder. A client then reaches this
 * instance through MyBinder to register and unregister the listeners. Orientation events set the
 * degree text, the compass point and the compass image's rotation. Magnetic events set the field
 * strength, and fixes set the coordinates, their hemispheres and the first address line. The
 * activity's views must exist before any callback arrives.
 */
package com.garneto.smartcompass.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.garneto.smartcompass.CompassActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;

import java.util.List;
import java.util.Locale;

/**
 * Bound by CompassActivity. Turns compass sensor readings and location fixes into the texts and
 * the compass image's turn on CompassActivity's static views.
 */
public class FlashServiceForMotorola extends Service implements SensorEventListener
{
    /**
     * Static, so CompassActivity can check the GPS provider without a reference to this service.
     */
    public static LocationManager locman;
    /**
     * Eight points, clockwise from north and 45° apart; direction() picks one by index.
     */
    static final String[] directions = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
    SensorManager mSensorManager;
    GoogleApiClient mGoogleApiClient;
    public Geocoder geocoder;
    /**
     * onBind returns this one binder to every client, and MyServiveInstance hands back the service
     * object itself so the client calls its methods directly.
     */
    final IBinder mBinder = new MyBinder();

    public class MyBinder extends Binder
    {
        public FlashServiceForMotorola MyServiveInstance()
        {
            return FlashServiceForMotorola.this;
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        locman = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();
        // connect() works asynchronously; unRegisterLocationListener later removes updates through
        // this same client.
        mGoogleApiClient.connect();
        geocoder = new Geocoder(this);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return mBinder;
    }

    public void registerCompassListener()
    {
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME);
    }

    public void unRegisterCompassListener()
    {
        // One call removes this listener from both sensors registered above.
        mSensorManager.unregisterListener(this);
    }

    public void unRegisterLocationListener()
    {
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, locationListener);
    }

    /**
     * The compass point whose 45° sector, centred on it, holds the heading.
     */
    static String direction(float heading)
    {
        // Dividing by 45 and rounding picks the nearest point, with halves rounded up. 22.4 gives
        // 0.498, rounded to 0, N. 22.5 gives 0.5, rounded to 1, NE. 337.5 gives 7.5, rounded to 8,
        // and the modulo wraps 8 back to index 0, N. Headings from 0 up to 360 land on a valid
        // index.
        return directions[Math.round(heading / 45f) % directions.length];
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // For TYPE_ORIENTATION, values[0] is the azimuth in degrees.
            float heading = event.values[0];
            CompassActivity.degree.setText(Math.round(heading) + "°");
            CompassActivity.direction.setText(direction(heading));
            // The image turns against the heading so its north keeps pointing north; a heading of
            // 90 gives a rotation of -90.
            CompassActivity.imageView.setRotation(-heading);
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            float x = event.values[0], y = event.values[1], z = event.values[2];
            // The field strength is the length of the three-axis vector in µT. Readings 30, 40 and
            // 0 give sqrt(900 + 1600) = 50, shown as "50 µT".
            CompassActivity.emf.setText(Math.round(Math.sqrt(x * x + y * y + z * z)) + " µT");
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    public LocationListener locationListener = new LocationListener()
    {
        @Override
        public void onLocationChanged(Location location)
        {
            double latitude = location.getLatitude(), longitude = location.getLongitude();
            // The sign moves into the S/N letter and the number is shown as an absolute value with
            // four decimals. Locale.US keeps the decimal point a dot. A latitude of -33.4489 shows
            // as "33.4489" and "S", and exactly zero counts as N (or E for longitude).
            CompassActivity.txt_latitudeValue.setText(String.format(Locale.US, "%.4f", Math.abs(latitude)));
            CompassActivity.txtSN.setText(latitude < 0 ? "S" : "N");
            CompassActivity.txt_longitudeValue.setText(String.format(Locale.US, "%.4f", Math.abs(longitude)));
            CompassActivity.txtWE.setText(longitude < 0 ? "W" : "E");
            try {
                // A blocking lookup; an exception or an empty result leaves the previous address
                // text on screen.
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null && !addresses.isEmpty())
                    CompassActivity.txt_location.setText(addresses.get(0).getAddressLine(0));
            } catch (Exception e) {
                Log.d("geocoder", "Error while finding the address" + e);
            }
        }
    };
}

/*
 * A single Robolectric test used as a runnable entry point. It wires the same host as
 * CompassActivityTest, feeds one reading of each kind and prints the resulting screen texts to
 * standard output instead of asserting. Every input comes from a system property with a default,
 * so the run works with none given. The privacy branch prints the policy and stops before any host
 * setup.
 */
package com.garneto.smartcompass;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.garneto.smartcompass.Activities.privacypolicy;
import com.garneto.smartcompass.services.FlashServiceForMotorola;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.util.Collections;
import java.util.Locale;

/**
 * The start: plays the phone that hosts Smart Compass. Grants CAMERA and ACCESS_FINE_LOCATION, gives
 * the phone an orientation and a magnetic-field sensor, lets the bind reach the real
 * FlashServiceForMotorola, opens CompassActivity, sends one heading (-Dheading), one magnetic
 * reading and one GPS fix (-Dlat, -Dlng; -Daddress is what the geocoder finds there), then prints
 * the screen. -Dorientation=false leaves the orientation sensor out; -Dprivacy=true opens the
 * privacy policy instead. Run: mvn -q test -Dtest=LaunchCompass
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchCompass
{
    @Test
    public void launch()
    {
        // Boolean.getBoolean is true only when the property equals "true", ignoring case; unset
        // means false.
        if (Boolean.getBoolean("privacy")) {
            privacypolicy policy = Robolectric.buildActivity(privacypolicy.class).setup().get();
            System.out.println(policy.getSupportActionBar().getTitle() + "\n\n" + ((TextView) policy.findViewById(R.id.privacy)).getText());
            return;
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // Unlike privacy, this check is case-sensitive: only the exact value "false" leaves the
        // sensor out, while "FALSE" or no value keeps it.
        if (!"false".equals(System.getProperty("orientation")))
            shadowOf(sensors).addSensor(orientation);
        shadowOf(sensors).addSensor(magnetic);
        FlashServiceForMotorola service = Robolectric.setupService(FlashServiceForMotorola.class);
        // Without this binding the activity's bind would not reach the service, and no reading
        // would reach the screen.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FlashServiceForMotorola.class), service.onBind(null));
        String address = System.getProperty("address", "");
        // With the default empty address the geocoder is left unset, so no address is found and
        // the location line keeps whatever text it starts with.
        if (!address.isEmpty()) {
            Address found = new Address(Locale.getDefault());
            found.setAddressLine(0, address);
            shadowOf(service.geocoder).setFromLocation(Collections.singletonList(found));
        }

        Robolectric.buildActivity(CompassActivity.class).setup();
        // Lets the service connection arrive before any reading is sent.
        shadowOf(Looper.getMainLooper()).idle();

        // A value that does not parse throws NumberFormatException and fails the run. For
        // -Dheading=200, 200 / 45 = 4.44 rounds to 4, so the screen shows "200°" and S.
        float heading = Float.parseFloat(System.getProperty("heading", "0"));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(orientation).setValues(new float[]{heading, 0, 0}).build());
        // sqrt(22² + 5² + (-42)²) = sqrt(2273) ≈ 47.68, printed as "48 µT".
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(magnetic).setValues(new float[]{22, 5, -42}).build());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Signs become hemisphere letters, so -Dlat=-10 prints "10.0000 S"; the defaults print as
        // 48.8584 N and 2.2945 E.
        fix.setLatitude(Double.parseDouble(System.getProperty("lat", "48.8584")));
        fix.setLongitude(Double.parseDouble(System.getProperty("lng", "2.2945")));
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Heading:   " + CompassActivity.degree.getText() + " " + CompassActivity.direction.getText());
        System.out.println("Field:     " + CompassActivity.emf.getText());
        System.out.println("Location:  " + CompassActivity.txt_location.getText());
        // The service never sets txt_latitude or txt_longitude; their text comes from the
        // activity.
        System.out.println(CompassActivity.txt_latitude.getText() + "  " + CompassActivity.txt_latitudeValue.getText() + " " + CompassActivity.txtSN.getText());
        System.out.println(CompassActivity.txt_longitude.getText() + " " + CompassActivity.txt_longitudeValue.getText() + " " + CompassActivity.txtWE.getText());
        // A dialog is printed only while showing; with -Dorientation=false this is
        // CompassSensorNotPresent.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing())
            System.out.println("Dialog:    " + ShadowDialog.getLatestDialog().getClass().getSimpleName());
    }
}

/*
 * Robolectric tests that drive CompassActivity with a real FlashServiceForMotorola behind its
 * bind. Before each test the activity's static camera and surface flag are reset and the service's
 * binder is wired in for binding. Each test then grants the permissions it needs and builds the
 * activity. Sensor events and GPS fixes are played through the shadow managers, and results are
 * read off CompassActivity's static views. The tests cover the full-screen night look, starting
 * and binding the service, permission requests, heading and field text, GPS dialogs and updates,
 * saved display settings, the back press and the camera preview's life.
 */
package com.garneto.smartcompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garneto.smartcompass.SharedPreferences.PrefManager;
import com.garneto.smartcompass.services.CameraPreview;
import com.garneto.smartcompass.services.FlashServiceForMotorola;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Collections;
import java.util.Locale;

/**
 * CompassActivity as the app joins it, with the test playing the phone as LaunchCompass does.
 */
@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest
{
    Application app;
    SensorManager sensors;
    /**
     * Built for every test but added to the sensor manager only by tests that want them, so a test
     * can leave the orientation sensor out.
     */
    Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
    Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
    /**
     * setupService has already run onCreate, so the binder handed to the activity belongs to a
     * fully created service.
     */
    FlashServiceForMotorola service;
    ActivityController<CompassActivity> controller;

    @Before
    public void host()
    {
        // These statics outlive any activity, so each test clears what an earlier one left.
        CompassActivity.mCam = null;
        CompassActivity.isSurfaceAlive = false;
        app = RuntimeEnvironment.getApplication();
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        service = Robolectric.setupService(FlashServiceForMotorola.class);
        // Routes bindService for this component to the service's own binder, so the activity's
        // connection reaches the real instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FlashServiceForMotorola.class), service.onBind(null));
    }

    CompassActivity launch(String... permissions)
    {
        // Granted before setup so the checks made while the activity starts already see them;
        // launch() with no arguments grants nothing.
        shadowOf(app).grantPermissions(permissions);
        controller = Robolectric.buildActivity(CompassActivity.class).setup();
        // Runs work queued on the main looper during setup, such as delivering the service
        // connection, before the test reads anything.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    void send(Sensor sensor, float... values)
    {
        // The event goes to the listeners registered with the shadow sensor manager; once the
        // service unregisters, nothing reacts.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
    }

    void fix(double latitude, double longitude)
    {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Runs the queued delivery of the fix so the listener has updated the views before the
        // test returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int resourceOf(ImageView view)
    {
        // The resource id the view's drawable was created from, so a test can tell the night
        // images from others.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void opensFullScreenInNightModeOverTheCameraPreview()
    {
        CompassActivity activity = launch();
        assertFalse(activity.getSupportActionBar().isShowing());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(R.drawable.night_compass, resourceOf(CompassActivity.imageView));
        assertEquals(R.drawable.night_compass_top_lines, resourceOf(CompassActivity.coordinate_lines));
        assertEquals(View.VISIBLE, CompassActivity.coordinate_lines.getVisibility());
        // No sensor event has been sent, so this is the text the activity starts with.
        assertEquals("180°", CompassActivity.degree.getText().toString());
        FrameLayout preview = activity.findViewById(R.id.mySurfaceView);
        // The preview view is added even though this launch granted no permission.
        assertTrue(preview.getChildAt(0) instanceof CameraPreview);
    }

    @Test
    public void startsTheServiceUnlessItRunsAndBindsIt()
    {
        // The host records a bind as a start too: a started service shows as two.
        launch(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        // One start and one bind, both recorded as starts, give the count of two.
        assertEquals(2, shadowOf(app).getAllStartedServices().size());
        assertEquals(FlashServiceForMotorola.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

        shadowOf(app).clearStartedServices();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, FlashServiceForMotorola.class);
        // With the service now listed as running, the second launch only binds. That bind is the
        // one recorded start, and the bound connections reach two because the first activity was
        // never destroyed.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        launch();
        assertEquals(1, shadowOf(app).getAllStartedServices().size());
        assertEquals(2, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void asksForEachMissingPermission()
    {
        // Only fine location is granted, so the request names CAMERA, and no bind happens while a
        // permission is missing.
        ShadowActivity.PermissionsRequest request = shadowOf((Activity) launch(Manifest.permission.ACCESS_FINE_LOCATION)).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

        // Grants stay on the application across launches, so fine location from the previous
        // launch is revoked here to leave only CAMERA.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        request = shadowOf((Activity) launch(Manifest.permission.CAMERA)).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
    }

    @Test
    public void turnsHeadingAndFieldReadingsIntoTheScreen()
    {
        // Both sensors are added before launch so the listener registration finds them.
        shadowOf(sensors).addSensor(orientation);
        shadowOf(sensors).addSensor(magnetic);
        launch(Manifest.permission.CAMERA);
        // A heading of 90 gives "90°", 90 / 45 = 2 gives E, and the image turns to -90.
        send(orientation, 90, 0, 0);
        assertEquals("90°", CompassActivity.degree.getText().toString());
        assertEquals("E", CompassActivity.direction.getText().toString());
        assertEquals(-90, CompassActivity.imageView.getRotation(), 0);
        // sqrt(30² + 40² + 0²) = 50.
        send(magnetic, 30, 40, 0);
        assertEquals("50 µT", CompassActivity.emf.getText().toString());

        // Destroying the activity releases the bind and stops sensor updates, so the later 180
        // reading leaves "90°" in place.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        send(orientation, 180, 0, 0);
        assertEquals("90°", CompassActivity.degree.getText().toString());
    }

    @Test
    public void namesTheCompassPointAtTheSectorEdges()
    {
        shadowOf(sensors).addSensor(orientation);
        launch(Manifest.permission.CAMERA);
        // Each pair sits at a sector edge. 157.4 / 45 = 3.498 gives SE, 202.5 / 45 = 4.5 rounds up
        // to SW, and 292.4 gives 6.498, W. 337.5 gives 7.5, rounded to 8 and wrapped to N; 359.9
        // gives 7.998, also wrapped to N.
        float[] headings = {0, 22.4f, 22.5f, 67.5f, 157.4f, 202.5f, 292.4f, 337.4f, 337.5f, 359.9f};
        String[] points = {"N", "N", "NE", "E", "SE", "SW", "W", "NW", "N", "N"};
        for (int i = 0; i < headings.length; i++) {
            send(orientation, headings[i], 0, 0);
            assertEquals("heading " + headings[i], points[i], CompassActivity.direction.getText().toString());
        }
    }

    @Test
    public void withoutACompassSensorSaysSoUntilOk()
    {
        // Only the magnetic sensor exists, so the activity shows CompassSensorNotPresent, and its
        // OK button must close it.
        shadowOf(sensors).addSensor(magnetic);
        launch(Manifest.permission.CAMERA);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CompassSensorNotPresent && dialog.isShowing());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showsEachFixWithItsHemispheresAndAddress()
    {
        launch(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "Champ de Mars, Paris");
        // The shadow geocoder returns this list for any location, so the southern fix below keeps
        // the same address.
        shadowOf(service.geocoder).setFromLocation(Collections.singletonList(address));
        fix(48.8584, 2.2945);
        assertEquals("48.8584 N 2.2945 E Champ de Mars, Paris", screenLocation());

        fix(-33.4489, -70.6693);
        // Both coordinates are negative, so the numbers lose their signs and the letters become S
        // and W.
        assertEquals("33.4489 S 70.6693 W Champ de Mars, Paris", screenLocation());

        controller.pause().stop().destroy();
        // Sent after destroy, this fix changes nothing because location updates were removed.
        fix(10, 20);
        assertEquals("33.4489 S 70.6693 W Champ de Mars, Paris", screenLocation());
    }

    static String screenLocation()
    {
        // Joins the five location texts with single spaces, in screen order.
        return CompassActivity.txt_latitudeValue.getText() + " " + CompassActivity.txtSN.getText() + " "
                + CompassActivity.txt_longitudeValue.getText() + " " + CompassActivity.txtWE.getText() + " "
                + CompassActivity.txt_location.getText();
    }

    @Test
    public void gpsStillOffOffersTheSettingsAgain()
    {
        CompassActivity activity = launch(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        // locman is the static field the service filled in onCreate, so the activity's GPS check
        // sees this provider switched off.
        shadowOf(FlashServiceForMotorola.locman).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity.onActivityResult(888, Activity.RESULT_CANCELED, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GpsDisabled && dialog.isShowing());
        dialog.findViewById(R.id.btn_enable).performClick();
        // The enable button reopens the location settings under the same request code, 888, and
        // the dialog closes.
        ShadowActivity.IntentForResult settings = shadowOf((Activity) activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertEquals(888, settings.requestCode);
        assertFalse(dialog.isShowing());

        activity.onActivityResult(888, Activity.RESULT_CANCELED, null);
        dialog = ShadowDialog.getLatestDialog();
        // A second result with GPS still off shows a fresh dialog, whose cancel button also closes
        // it.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void gpsBackOnAsksForLocationUpdates()
    {
        CompassActivity activity = launch(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        // Updates are removed first, so the fix below goes unseen, showing that it is the
        // RESULT_OK result that asks for updates again.
        activity.mServer.unRegisterLocationListener();
        fix(10, 20);
        assertEquals("", CompassActivity.txt_latitudeValue.getText().toString());
        activity.onActivityResult(888, Activity.RESULT_OK, null);
        fix(10, 20);
        // "%.4f" of 10 gives "10.0000".
        assertEquals("10.0000", CompassActivity.txt_latitudeValue.getText().toString());
    }

    @Test
    public void savedSettingsHideTheirViews()
    {
        launch(Manifest.permission.CAMERA);
        View[] views = {CompassActivity.degree, CompassActivity.direction, CompassActivity.txt_location, CompassActivity.emf};
        for (View view : views)
            assertEquals(View.VISIBLE, view.getVisibility());
        PrefManager prefManager = new PrefManager(app);
        prefManager.ShowAngles(false);
        prefManager.ShowLocation(false);
        prefManager.ShowEmf(false);
        // Saved settings are applied on resume, and they hide the views as INVISIBLE, not GONE, so
        // the layout keeps their space.
        controller.pause().resume();
        for (View view : views)
            assertEquals(View.INVISIBLE, view.getVisibility());
    }

    @Test
    public void backFinishesWithNoInterstitialLoaded()
    {
        CompassActivity activity = launch();
        // No interstitial has loaded here, so the back press finishes the activity straight away.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraPreviewRunsWhileItsSurfaceLives()
    {
        CompassActivity activity = launch();
        CameraPreview preview = (CameraPreview) ((FrameLayout) activity.findViewById(R.id.mySurfaceView)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The test fires the surface callbacks itself to play the surface being created.
        for (SurfaceHolder.Callback callback : holder.getCallbacks())
            callback.surfaceCreated(holder);
        assertTrue(shadowOf(CompassActivity.mCam).isPreviewing());
        assertTrue(CompassActivity.isSurfaceAlive);

        // The second activity is built while the surface is alive, so it adds no preview view yet
        // still shows the night compass.
        CompassActivity second = launch();
        assertEquals(0, ((FrameLayout) second.findViewById(R.id.mySurfaceView)).getChildCount());
        assertEquals(R.drawable.night_compass, resourceOf(CompassActivity.imageView));

        // Destroying the first surface stops the preview on the shared static camera and clears
        // the flag.
        for (SurfaceHolder.Callback callback : holder.getCallbacks())
            callback.surfaceDestroyed(holder);
        assertFalse(shadowOf(CompassActivity.mCam).isPreviewing());
        assertFalse(CompassActivity.isSurfaceAlive);
    }
}

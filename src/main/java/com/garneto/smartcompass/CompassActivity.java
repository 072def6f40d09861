/*
 * Runs a full-screen compass screen that lays compass artwork over a live camera preview and fills
 * its views from a bound background service. onCreate finds the views, loads a banner and an
 * interstitial ad, checks for sensors and starts the camera in night mode. onResume starts and
 * binds FlashServiceForMotorola once permissions allow. The sensor and fused-location listeners
 * are registered in onResume if the service is already bound, or in onServiceConnected when the
 * bind completes. onDestroy unregisters both listeners and unbinds, and the back button finishes
 * the activity only after any loaded interstitial is closed.
 */
package com.garneto.smartcompass;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garneto.smartcompass.SharedPreferences.PrefManager;
import com.garneto.smartcompass.services.CameraPreview;
import com.garneto.smartcompass.services.FlashServiceForMotorola;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.List;

public class CompassActivity extends AppCompatActivity
{

    /**
     * Compared case-insensitively, and switched to night_mode by onCreate.
     */
    public String current_MOde = "default_mode";
    /**
     * Static, so each new instance's onCreate replaces these references with its own views.
     */
    public static TextView degree, emf, direction;
    public static ImageView imageView, coordinate_lines;
    public static TextView txt_location , txt_longitude , txt_latitude ,txtWE, txtSN, txt_latitudeValue, txt_longitudeValue;
    FrameLayout myCamPreview;
    CameraPreview cameraPreview;
    public PrefManager prefManager;
    boolean mBounded;
    FlashServiceForMotorola mServer;
    LocationRequest mLocationRequest;
    GoogleApiClient mGoogleApiClient;
    Intent intent;
    /**
     * Static, so an opened camera outlives this instance, and StartCameraPreview reuses it instead
     * of opening it again while it is non-null.
     */
    public static Camera mCam;
    public static boolean isSurfaceAlive;
    /**
     * Request codes that tag permission and settings requests; onActivityResult matches only
     * GPS_ENABLE_REQUEST.
     */
    int MY_PERMISSIONS_REQUEST_ACCESS_LOCATION = 777;
    int Camera_permission_request_code = 999;
    int GPS_ENABLE_REQUEST = 888;
    /**
     * The two sensor flags are set by the check in onCreate; listenerRegistered records whether
     * the latest bind or resume registered the compass listener.
     */
    boolean deviceHasmagneticSensor = false,deviceHasCompassSensor=false,listenerRegistered =false;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    @SuppressLint("CutPasteId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_compass);
        getSupportActionBar().hide();
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        //INTERSTIELD
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        //BANNER AD
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        imageView = findViewById(R.id.imgCompass);
        coordinate_lines=findViewById(R.id.coordinate_lines);
        emf = findViewById(R.id.txt_emf);
        direction = findViewById(R.id.txt_direction);
        degree = findViewById(R.id.txtDegree);
        degree.setText("180°");
        myCamPreview = findViewById(R.id.mySurfaceView);
        txt_location = findViewById(R.id.txt_location);
        txt_latitude = findViewById(R.id.txt_latitude);
        txt_longitude = findViewById(R.id.txt_longitude);
        txt_latitudeValue = findViewById(R.id.txt_latitudeValue);
        txt_longitudeValue = findViewById(R.id.txt_longitudeValue);
        txtSN = findViewById(R.id.txtSN);
        txtWE = findViewById(R.id.txtWE);
        prefManager = new PrefManager(this);
        mLocationRequest = LocationRequest.create();
        // connect() is asynchronous, so the location requests below are made only once
        // isConnected() reports true, and calls made before that skip the request.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();
        mGoogleApiClient.connect();
        /**********HAS SENSOR**********/
        SensorManager mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The loop checks the same default sensors on every pass and exits on the first, so it
        // runs at most once, and only when the list is non-empty. An orientation sensor takes
        // precedence, and a device with only a magnetometer leaves deviceHasCompassSensor false,
        // which later brings up the missing-sensor dialog.
        List<Sensor> deviceSensors = mSensorManager.getSensorList(Sensor.TYPE_ALL);
        for (int i = 0; i < deviceSensors.size(); i++) {
            if (mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION) != null) {
                deviceHasCompassSensor = true;
                break;
            } else if (mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
                deviceHasmagneticSensor = true;
                break;
            }
        }
        // current_MOde starts as default_mode on every new instance, so this branch runs on each
        // creation and switches to night mode.
        if (!current_MOde.equalsIgnoreCase("night_mode")) //start in night mode
        {

            current_MOde = "night_mode";
            if (isSurfaceAlive) {
                // mServer is still null here because binding only starts in onResume, so these
                // guarded calls are skipped during creation.
                if (mServer != null)
                    mServer.unRegisterLocationListener();
                Log.d("is_null", "" + mCam);
                imageView.setImageResource(R.drawable.night_compass);
                coordinate_lines.setVisibility(View.VISIBLE);
                coordinate_lines.setImageResource(R.drawable.night_compass_top_lines);
            } else {
                if (mServer != null)
                    mServer.unRegisterLocationListener();
                StartCameraPreview();
                Log.d("is_null", "" + mCam);
                imageView.setImageResource(R.drawable.night_compass);
                coordinate_lines.setVisibility(View.VISIBLE);
                coordinate_lines.setImageResource(R.drawable.night_compass_top_lines);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // On M and above, binding waits until camera permission is granted, so the service starts
        // when onResume runs again after the permission dialog returns.
        intent = new Intent(CompassActivity.this, FlashServiceForMotorola.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, Camera_permission_request_code);
            } else {
                ReUsableMethods reUsableMethods = new ReUsableMethods(CompassActivity.this);
                if (reUsableMethods.isMyServiceRunning(FlashServiceForMotorola.class)) {
                    bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
                } else {
                    // Starting the service before binding keeps it running after unbindService in
                    // onDestroy, because unbinding does not stop a started service.
                    startService(intent);
                    bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
                }
            }
        } else {
            // Below M, permissions are granted at install, so the service is started and bound
            // right away.
            ReUsableMethods reUsableMethods = new ReUsableMethods(CompassActivity.this);
            if (reUsableMethods.isMyServiceRunning(FlashServiceForMotorola.class)) {
                bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            } else {
                startService(intent);
                bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            }
        }

        setUserSettings();

        current_MOde.equalsIgnoreCase("default_mode");

        // register Sensor and register location listener
        if (ActivityCompat.checkSelfPermission(CompassActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(CompassActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(CompassActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_ACCESS_LOCATION);
        } else {
            // On the first resume the bind has not completed, so mBounded is false and
            // registration happens in onServiceConnected instead; on later resumes with the
            // service bound, it happens here.
            if (mBounded) {
                if(deviceHasCompassSensor)
                {
                    mServer.registerCompassListener();
                    listenerRegistered =true;
                }
            else {
                    listenerRegistered =false;
                }
                if (mGoogleApiClient != null && ContextCompat.checkSelfPermission(CompassActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    if (mGoogleApiClient.isConnected()) {
                        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, mServer.locationListener);
                    }
                }

            }
        }
    }




    ServiceConnection mConnection = new ServiceConnection() {


        public void onServiceDisconnected(ComponentName name) {
            Toast.makeText(CompassActivity.this, "break", Toast.LENGTH_SHORT).show();

        }

        // Called asynchronously after bindService; it relies on the binder being the service's own
        // MyBinder to get the service instance directly.
        public void onServiceConnected(ComponentName name, IBinder service) {

            mBounded = true;
            Log.d("sevice_binded", "" + mBounded);
            FlashServiceForMotorola.MyBinder mLocalBinder = (FlashServiceForMotorola.MyBinder) service;
            mServer = mLocalBinder.MyServiveInstance();

            if(deviceHasCompassSensor)
            {
                mServer.registerCompassListener();
                listenerRegistered = true;
            } else
                {
                // Devices without an orientation sensor, including those with only a magnetometer,
                // see this dialog each time the service connects.
                CompassSensorNotPresent compassSensorNotPresent =new CompassSensorNotPresent(CompassActivity.this);
                compassSensorNotPresent.show();
                listenerRegistered = false;
                }


            if (ContextCompat.checkSelfPermission(CompassActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                if (mGoogleApiClient != null) {
                    if (mGoogleApiClient.isConnected()) {
                        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, mServer.locationListener);
                    }
                }
            }
        }
    };


    /**
     * Reads the display preferences and toggles the matching views, and does nothing if
     * prefManager is null. INVISIBLE rather than GONE keeps each hidden view's space, so the
     * layout does not shift.
     */
    private void setUserSettings()
    {
        if(prefManager != null)
        {
            prefManager.ShowLatLng();
            if (prefManager.ShowAngles()) {
                degree.setVisibility(View.VISIBLE);
                direction.setVisibility(View.VISIBLE);
            } else {
                degree.setVisibility(View.INVISIBLE);
                direction.setVisibility(View.INVISIBLE);

            }

            if (prefManager.ShowLocation()) {
                txt_location.setVisibility(View.VISIBLE);
            } else {
                txt_location.setVisibility(View.INVISIBLE);
            }

            if (prefManager.ShowEmf()) {
                emf.setVisibility(View.VISIBLE);
            } else {
                emf.setVisibility(View.INVISIBLE);
            }
        }

    }
    /**
     * Opens camera index 0 and inserts a CameraPreview sized to the frame; if opening fails, the
     * error is only logged and mCam stays null.
     */
    private void StartCameraPreview()
    {

        if (mCam == null) {
            try {
                mCam = Camera.open(0);
            } catch (Exception e) {
                Log.d("whyIsnot_null", "Error while opening camera" + e);
            }

            try
            {
                // Clearing first stops a second preview from stacking on the frame; the reuse
                // branch below adds a preview without clearing.
                myCamPreview.removeAllViews();
                cameraPreview = new CameraPreview(CompassActivity.this, mCam, myCamPreview.getWidth(), myCamPreview.getHeight());
                myCamPreview.setVisibility(View.VISIBLE);
                myCamPreview.addView(cameraPreview);
            } catch (Exception e)
            {
            }

        } else {
            cameraPreview = new CameraPreview(CompassActivity.this, mCam, myCamPreview.getWidth(), myCamPreview.getHeight());
            myCamPreview.setVisibility(View.VISIBLE);
            myCamPreview.addView(cameraPreview);
        }


    }

    /**
     * Handles the return from the system location settings. While GPS stays off, the dialog's
     * enable action reopens settings with the same request code, so this repeats until GPS is on
     * or the user dismisses the dialog. Once GPS is on, location updates are requested if either
     * location permission is granted and the service is bound.
     */
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        if (requestCode == GPS_ENABLE_REQUEST) {
            if (!FlashServiceForMotorola.locman.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // isFinishing keeps the dialog from being shown on an activity that is closing.
                if (!isFinishing()) {
                    final GpsDisabled gpsDisabled = new GpsDisabled(this);
                    gpsDisabled.setGpsEnableRequestListener(new GpsEnableRequestListener() {
                        @Override
                        public void onEnableRequest() {
                            gpsDisabled.dismiss();
                            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_ENABLE_REQUEST);
                        }

                        @Override
                        public void onDismiss() {
                            gpsDisabled.dismiss();
                        }
                    });
                    gpsDisabled.show();
                }
            } else {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    if (mBounded) {
                        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, mServer.locationListener);
                    }

                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Releases what onResume and onServiceConnected took: the service keeps running, but no longer
     * feeds this activity's views.
     */
    @Override
    protected void onDestroy() {
        // mServer is set only in onServiceConnected, so this guard also keeps the calls from
        // reaching a null service.
        if (mBounded) {
            mServer.unRegisterCompassListener();
            mServer.unRegisterLocationListener();
            unbindService(mConnection);
            mBounded = false;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // If an interstitial is loaded, finishing waits for onAdClosed; otherwise the activity
        // finishes at once.
        if(mInterstitialAd.isLoaded())
            {
                mInterstitialAd.show();
                mInterstitialAd.setAdListener(new AdListener()
                {
                    @Override
                    public void onAdLoaded() {

                    }


                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdClosed() {
                        finish();
                    }

                    @Override
                    public void onAdClicked() {

                    }
                });
            }
            else
                {
                    finish();
                }

    }


}

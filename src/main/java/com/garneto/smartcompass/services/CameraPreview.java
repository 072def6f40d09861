/*
 * A SurfaceView that is its own holder callback and ties the camera preview to the surface's life.
 * Creating the surface starts the preview, and destroying it stops the preview. Either way,
 * CompassActivity.isSurfaceAlive is then set to match. Camera failures, including a null camera,
 * are caught and logged, so the flag is updated regardless.
 */
package com.garneto.smartcompass.services;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garneto.smartcompass.CompassActivity;

/**
 * Shows the camera's preview behind the compass while its surface lives. A null camera still
 * builds the view; its callbacks then only log the failure.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback
{
    Camera mCamera;

    public CameraPreview(Context context, Camera camera, int width, int height) {
        super(context);
        mCamera = camera;
        // Without this registration the callbacks below never fire and the preview never starts.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.d("camera_preview", "Error while starting preview" + e);
        }
        // Set after the try block, so it turns true even when the preview failed to start.
        CompassActivity.isSurfaceAlive = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        try {
            mCamera.stopPreview();
        } catch (Exception e) {
            Log.d("camera_preview", "Error while stopping preview" + e);
        }
        CompassActivity.isSurfaceAlive = false;
    }
}

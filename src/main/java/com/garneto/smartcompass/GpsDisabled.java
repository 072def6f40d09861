/*
 * A title-less dialog on a transparent window that inflates gps_disabled_dialog and forwards its
 * buttons to the GpsEnableRequestListener: btn_enable to onEnableRequest and btn_cancel to
 * onDismiss. The dialog's own code never closes itself, so closing it is left to the listener.
 */
package com.garneto.smartcompass;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

/**
 * Shown by CompassActivity when GPS is still off after the location settings screen. The enable
 * and cancel buttons are handed on to the GpsEnableRequestListener.
 */
public class GpsDisabled extends Dialog
{
    /**
     * Must be set before either button is pressed, because both click handlers call it directly.
     */
    GpsEnableRequestListener gpsEnableRequestListener;

    public GpsDisabled(@NonNull Context context) {
        super(context);
    }

    public void setGpsEnableRequestListener(GpsEnableRequestListener gpsEnableRequestListener)
    {
        this.gpsEnableRequestListener = gpsEnableRequestListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before any content is added, so this call must stay
        // ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gps_disabled_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        findViewById(R.id.btn_enable).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gpsEnableRequestListener.onEnableRequest();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gpsEnableRequestListener.onDismiss();
            }
        });
    }
}

/*
 * Shows a dialog without a title telling the user the device lacks a compass sensor.
 * CompassActivity opens it when the service connects on a device without an orientation sensor,
 * and its OK button dismisses it.
 */
package com.garneto.smartcompass;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public class CompassSensorNotPresent extends Dialog
{
    ImageView ads2,ads3;
    LinearLayout Ad2,Ad3;
    public CompassSensorNotPresent(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.compass_sensor_dialog);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        // These views are looked up by id, so each must exist in compass_sensor_dialog, or the
        // listener calls below throw.
        ads2 = findViewById(R.id.ad2);
        ads3 = findViewById(R.id.ad3);
        Ad2 = findViewById(R.id.Ad2);
        Ad3 = findViewById(R.id.Ad3);

        Ad2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });

        Ad3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });

    }
}

/*
 * Shows fixed privacy-policy text on a screen whose action bar gets a new title and the app's
 * accent colour. All content is set once in onCreate from a hard-coded string; nothing is loaded
 * or saved.
 */
package com.garneto.smartcompass.Activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garneto.smartcompass.R;

public class privacypolicy extends AppCompatActivity {
    TextView privacy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacypolicy);

        getSupportActionBar().setTitle("Privacy Policy");
        // The colour resource is resolved to an int and wrapped in a ColorDrawable because
        // setBackgroundDrawable takes a drawable rather than a colour value.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.compass_accent_color)));

        // The layout's privacy view must be a TextView or this assignment throws.
        privacy = findViewById(R.id.privacy);
        // Sections are separated by doubled newlines and numbered by hand, so adding or removing a
        // section means renumbering the later headings in this concatenated string.
        privacy.setText(" 1. Information We will Collect\n\n" +
                "We will asked camera permission and location permission to run the app.\n" +
                "We do not store and collect any Personal Information about you such as your name, email address, physical address, contact list, files, photos, etc. \n\n" +

                " 2. Third-Parties\n\n" +
                "The Apps not contain links to other websites and online services, including third-party advertisements.\n\n" +

                " 3. Changes in Privacy Policy\n\n" +
                "This Privacy Policy may be change from time to time for any reason. We will notify you of any changes to our Privacy Policy by posting the new Privacy\n\n" +

                " 4. Children’s Privacy\n\n" +
                "The App not contain any adult content so any one can use our application. \n\n" +

                " 5. Contact Us\n\n" +
                "If you have any problem or suggestions about Privacy Policy, so please contact us. " + "support@mail.example\n");

    }
}

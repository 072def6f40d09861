/*
 * A Robolectric test that builds the privacy policy activity through setup. It checks the action
 * bar title, and compares the action bar container's background with compass_accent_color by
 * reading the container's private mBackground field through reflection. It also checks that the
 * policy text holds five numbered headings.
 */
package com.garneto.smartcompass.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.garneto.smartcompass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class privacypolicyTest
{
    @Test
    public void showsThePolicyUnderItsTitledActionBar()
    {
        privacypolicy activity = Robolectric.buildActivity(privacypolicy.class).setup().get();
        assertEquals("Privacy Policy", activity.getSupportActionBar().getTitle());
        ColorDrawable background = ReflectionHelpers.getField(activity.findViewById(androidx.appcompat.R.id.action_bar_container), "mBackground");
        assertEquals(activity.getResources().getColor(R.color.compass_accent_color), background.getColor());
        String text = ((TextView) activity.findViewById(R.id.privacy)).getText().toString();
        // A heading only counts when it follows a space and is followed by a blank line; the
        // heading itself is the failure message.
        for (String heading : new String[]{"1. Information We will Collect", "2. Third-Parties", "3. Changes in Privacy Policy", "4. Children’s Privacy", "5. Contact Us"})
            assertTrue(heading, text.contains(" " + heading + "\n\n"));
    }
}

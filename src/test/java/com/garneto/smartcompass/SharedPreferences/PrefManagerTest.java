/*
 * A Robolectric test showing that PrefManager values written through one instance are read back by
 * a new instance on the same application. After clearSession, reads fall back to their defaults:
 * true for ShowEmf, -1 for the hour and an empty colour.
 */
package com.garneto.smartcompass.SharedPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefManagerTest
{
    @Test
    public void settingsOutliveTheInstanceUntilClearSession()
    {
        PrefManager saved = new PrefManager(RuntimeEnvironment.getApplication());
        saved.ShowEmf(false);
        saved.setSelectedHour(7);
        saved.setSelectedColor("#FF0000");
        PrefManager read = new PrefManager(RuntimeEnvironment.getApplication());
        assertFalse(read.ShowEmf());
        assertEquals(7, read.getSelectedHour());
        assertEquals("#FF0000", read.getSelectedColor());

        saved.clearSession();
        // A fresh instance after clearing shows that the clear reached the stored values, not only
        // the instance that made it.
        read = new PrefManager(RuntimeEnvironment.getApplication());
        assertTrue(read.ShowEmf());
        assertEquals(-1, read.getSelectedHour());
        assertEquals("", read.getSelectedColor());
    }
}

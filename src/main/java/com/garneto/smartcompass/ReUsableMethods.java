/*
 * Holds a Context and uses it to ask the ActivityManager whether a service class is running,
 * comparing the class's fully qualified name with each running service's component class name.
 */
package com.garneto.smartcompass;

import android.app.ActivityManager;
import android.content.Context;

public class ReUsableMethods
{
    Context context;

    public ReUsableMethods(Context context) {
        this.context = context;
    }

    /**
     * True when the ActivityManager lists a running service of the given class.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass)
    {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole list, so no running service is cut off before the
        // comparison.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}

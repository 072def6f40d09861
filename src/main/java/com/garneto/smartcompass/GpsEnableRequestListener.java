package com.garneto.smartcompass;

/**
 * Told by GpsDisabled which of its buttons was pressed.
 */
public interface GpsEnableRequestListener
{
    void onEnableRequest();

    void onDismiss();
}

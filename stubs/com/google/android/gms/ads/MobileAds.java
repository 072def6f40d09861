package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google's Mobile Ads SDK, which needs Google's ad servers: there is no ad service
 * here, so initializing does nothing.
 */
public class MobileAds
{
    public static void initialize(Context context, String applicationCode)
    {
    }
}

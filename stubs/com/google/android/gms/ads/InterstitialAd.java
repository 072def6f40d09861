package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Mobile Ads SDK's full-screen ad. With no ad server nothing ever loads, so
 * isLoaded() stays false and show() has nothing to show.
 */
public class InterstitialAd
{
    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
    }

    public void loadAd(AdRequest adRequest)
    {
    }

    public boolean isLoaded()
    {
        return false;
    }

    public void show()
    {
    }

    public void setAdListener(AdListener adListener)
    {
    }
}

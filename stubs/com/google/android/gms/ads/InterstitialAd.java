// Stand-in for Google's mobile ads interstitial (an ad service, not rebuilt here): it fetches
// nothing; a load makes it ready, and show on a ready ad closes it at once, telling the listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
    String adUnitId;
    boolean loaded;
    AdListener listener;

    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request)
    {
        loaded = true;
    }

    public void setAdListener(AdListener listener)
    {
        this.listener = listener;
    }

    public void show()
    {
        if (!loaded)
            return;
        loaded = false;
        if (listener != null)
            listener.onAdClosed();
    }
}

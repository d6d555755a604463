// Stand-in for Google's mobile ads listener (an ad service, not rebuilt here).
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void onAdClosed()
    {
    }
}

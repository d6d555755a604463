/*
 * Screen that shows promoted apps in a two-column grid filled by LoadApps. It also shows a banner
 * ad and keeps an interstitial ready for the back button.
 */
package com.car.drawing;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MoreAppsActivity extends AppCompatActivity
{
    RecyclerView app_grid;
    AdView adview;
    InterstitialAd ad;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);

        adview = (AdView) findViewById(R.id.adView);
        adview.loadAd(new AdRequest.Builder().addTestDevice("8816736FFB2B801657D8E2BE4602F361").build());

        app_grid= (RecyclerView) findViewById(R.id.app_grid);
        app_grid.setLayoutManager(new GridLayoutManager(this,2));
        app_grid.addItemDecoration(new GridSpacingItemDecoration(this));
        // app_grid must be assigned before this starts, because LoadApps sets the adapter on it
        // when it finishes.
        new LoadApps(this).execute();

        ad=new InterstitialAd(this);
        ad.setAdUnitId(getString(R.string.full_screen_ad));
        ad.loadAd(new AdRequest.Builder().addTestDevice("8816736FFB2B801657D8E2BE4602F361").build());
        // Loads a new interstitial after each close, so one is ready for the next back press.
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                ad.loadAd(new AdRequest.Builder().addTestDevice("8816736FFB2B801657D8E2BE4602F361").build());
            }
        });
    }


    @Override
    public void onBackPressed()
    {
        // The interstitial is shown before the screen finishes.
        ad.show();
        super.onBackPressed();
    }
}

/*
 * Lists the drawings from the database in a two-column grid and offers a dialog that records a
 * rating flag in shared preferences before opening the app's store page. onCreate builds the grid
 * and its data once. onResume rebinds every cell so each one's lock follows the stored flag.
 * moreApps opens the promoted-app screen.
 */
package com.car.drawing;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Two-column grid of the bundled drawings; all but the first three stay locked until the app is
 * rated.
 */
public class MainActivity extends AppCompatActivity
{
    RecyclerView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        grid = (RecyclerView) findViewById(R.id.grid);
        grid.setLayoutManager(new GridLayoutManager(this, 2));
        grid.addItemDecoration(new GridSpacingItemDecoration(this));
        // The list is read only here, and getDrawings closes the database after its query, so
        // later rating changes rebind the same list rather than reload it.
        grid.setAdapter(new GridAdapter(this, new DBAdapter(this).getDrawings()));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // GridAdapter reads the rating on each bind, so a rating given meanwhile lifts the locks.
        grid.getAdapter().notifyDataSetChanged();
    }

    public void moreApps(View v)
    {
        startActivity(new Intent(this, MoreAppsActivity.class));
    }

    /**
     * Static so any screen with a Context can show it. The flag is stored as soon as Rate is
     * tapped, whatever the user then does in the store.
     */
    public static void rateDialog(final Context context)
    {
        // Not now has a null listener, so it only dismisses the dialog and stores nothing.
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("Rate the app to unlock every drawing.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        // apply writes to disk later, but it updates the in-memory preferences at
                        // once, so the rebind on returning to the grid already reads true.
                        context.getSharedPreferences(context.getString(R.string.shared_pref_name), Context.MODE_PRIVATE)
                                .edit().putBoolean(context.getString(R.string.shared_pref_rate), true).apply();
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNegativeButton("Not now", null)
                .show();
    }
}

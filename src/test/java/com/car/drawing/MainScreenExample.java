/*
 * Finds the launcher activity through the package manager rather than naming it, builds it in
 * Robolectric and prints one line per grid cell with its name, step text, level and lock state.
 * MainScreenTest's helpers locate and inspect each cell.
 */
package com.car.drawing;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app's launcher activity in Robolectric and prints what the main screen shows. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenExample
{
    @Test
    public void printMainScreen() throws Exception
    {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.car.drawing");
        // The cast expects the launcher to be MainActivity. setup runs create, start and resume,
        // so the grid is bound before any cell is read.
        MainActivity activity = (MainActivity) Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class), launch).setup().get();
        for (int i = 0; i < activity.grid.getAdapter().getItemCount(); i++)
        {
            GridAdapter.ViewHolder cell = MainScreenTest.cell(activity, i);
            System.out.println(cell.name.getText() + " | " + cell.steps.getText() + " | " + cell.level.getText()
                    + (MainScreenTest.locked(activity, i) ? " | locked" : " | open"));
        }
    }
}

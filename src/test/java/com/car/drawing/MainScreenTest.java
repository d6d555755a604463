/*
 * Drives MainActivity in Robolectric against the bundled database. The tests check the grid's
 * contents and level colours. They check that declining the rating dialog keeps the fourth drawing
 * locked and that rating stores the flag, opens the store and unlocks the drawing after a resume.
 * They also check that an open drawing starts StepsActivity with its id and title. The static
 * helpers cell, locked and tap are also used by other test classes. Each one idles the main looper
 * first, so pending layout and click work has run.
 */
package com.car.drawing;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest
{
    /**
     * findViewHolderForAdapterPosition gives null for a cell that is not laid out, so callers pass
     * only positions that are.
     */
    static GridAdapter.ViewHolder cell(MainActivity activity, int position)
    {
        ShadowLooper.idleMainLooper();
        return (GridAdapter.ViewHolder) activity.grid.findViewHolderForAdapterPosition(position);
    }

    /**
     * A lock shows as a left compound drawable on the name (index 0). An open cell has none there.
     */
    static boolean locked(MainActivity activity, int position)
    {
        return cell(activity, position).name.getCompoundDrawables()[0] != null;
    }

    /**
     * The click goes to the image's parent view. The idle afterwards lets the dialog or the
     * started activity be recorded before the test looks.
     */
    static void tap(MainActivity activity, int position)
    {
        ((android.view.View) cell(activity, position).image.getParent()).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void gridShowsDrawingsWithStepsLevelAndLock()
    {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(2, ((android.support.v7.widget.GridLayoutManager) activity.grid.getLayoutManager()).getSpanCount());
        // Four drawings come from cars.sql: three open and one locked.
        assertEquals(4, activity.grid.getAdapter().getItemCount());
        GridAdapter.ViewHolder first = cell(activity, 0);
        assertEquals("Sports Car", first.name.getText().toString());
        // The step text comes from the LEFT JOIN count, so the first drawing has six step rows, as
        // openDrawingShowsItsSteps confirms.
        assertEquals("6 Steps", first.steps.getText().toString());
        assertEquals("Easy", first.level.getText().toString());
        assertNotNull(first.image.getDrawable());
        // Cells 0, 1 and 2 are expected to have green, orange and red level backgrounds in turn.
        int[] colours = {android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light};
        for (int i = 0; i < 3; i++)
        {
            TextView level = cell(activity, i).level;
            assertEquals(activity.getResources().getColor(colours[i]), ((ColorDrawable) level.getBackground()).getColor());
            assertFalse(locked(activity, i));
        }
        // Only position 3 is locked while no rating is stored.
        assertTrue(locked(activity, 3));
    }

    @Test
    public void decliningTheRatingKeepsTheLocks()
    {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        tap(activity, 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Declining opens neither the store nor the drawing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.getSharedPreferences(activity.getString(R.string.shared_pref_name), Context.MODE_PRIVATE)
                .getBoolean(activity.getString(R.string.shared_pref_rate), false));
        assertTrue(locked(activity, 3));
    }

    @Test
    public void ratingUnlocksEveryDrawing()
    {
        // Kept as a controller so the test can later pause and resume the same activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        tap(activity, 3);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link carries the app's package name.
        assertEquals("market://details?id=com.car.drawing", store.getDataString());

        // Pausing and resuming imitates coming back from the store, which runs onResume's rebind.
        controller.pause().resume();
        assertFalse(locked(activity, 3));
        tap(activity, 3);
        assertEquals(StepsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openDrawingShowsItsSteps()
    {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        tap(activity, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StepsActivity.class.getName(), intent.getComponent().getClassName());
        // The first drawing in id order has id 1. A missing extra would read as the default 0 and
        // fail here.
        assertEquals(1, intent.getIntExtra("cat_id", 0));
        assertEquals("Sports Car", intent.getStringExtra("title"));

        // Built from the captured intent, so StepsActivity reads the same cat_id and title extras
        // the grid sent.
        StepsActivity steps = Robolectric.buildActivity(StepsActivity.class, intent).setup().get();
        assertEquals("Sports Car", steps.getSupportActionBar().getTitle());
        assertEquals(6, steps.steps.getAdapter().getCount());
        // getSteps returns the step images in id order, car1_step1.png through car1_step6.png.
        assertEquals("car1_step1.png", steps.adapter.steps.get(0));
        assertEquals("car1_step6.png", steps.adapter.steps.get(5));
    }
}

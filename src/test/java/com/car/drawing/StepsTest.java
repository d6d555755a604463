/*
 * Exercises StepsActivity for the first drawing. It covers moving between pages with the arrows,
 * the page-number buttons and swipes, and the count of interstitial ads those moves and Back show.
 * It also covers saving the last step as numbered JPEGs for download or share, including a save
 * that cannot be written. Each test opens the drawing from the main screen's first cell, then
 * swaps in an ad listener that counts closes. settle and swipe supply the frames and touch events
 * that Robolectric does not generate by itself.
 */
package com.car.drawing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StepsTest
{
    StepsActivity activity;
    // Counted by a listener that, like the app's, loads the next ad when one closes
    int adsShown;

    /** Opens the first drawing (six steps) from the main screen, as a user does. */
    @Before
    public void openFirstDrawing()
    {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        MainScreenTest.tap(main, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        activity = Robolectric.buildActivity(StepsActivity.class, intent).setup().get();
        // In the stub InterstitialAd, show on a loaded ad calls onAdClosed at once and clears its
        // loaded flag. The loadAd here is what lets a second ad in one test be shown and counted.
        activity.ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                adsShown++;
                activity.ad.loadAd(new AdRequest.Builder().build());
            }
        });
        ShadowLooper.idleMainLooper();
    }

    /** Runs a second of frames: Robolectric draws none itself, and the pager scrolls as it draws. */
    void settle()
    {
        // The bitmap is only a surface to draw into. Its pixels are never read.
        Bitmap frame = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        // Sixty 16ms frames, about one second, give a smooth pager scroll time to finish.
        for (int i = 0; i < 60; i++)
        {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().draw(new Canvas(frame));
        }
    }

    void swipe(int fromX, int toX)
    {
        long t = SystemClock.uptimeMillis();
        // A drag at y=100: a down event, ten moves 10ms apart, and an up 110ms after the down.
        // swipe(280, 40) moves through x 256, 232 and so on in 24px steps to 40, a leftward drag
        // that pages forward.
        activity.steps.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        for (int i = 1; i <= 10; i++)
            activity.steps.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, 100, 0));
        activity.steps.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, toX, 100, 0));
        settle();
    }

    /**
     * Relies on each page-number button's id being its page index, 0 to 5.
     */
    boolean checked(int page)
    {
        return ((RadioButton) activity.page_nos.findViewById(page)).isChecked();
    }

    /**
     * Reads the visibility of the toolbar menu item. Download is hidden until the last page.
     */
    boolean menuShown(int id)
    {
        return ((Toolbar) activity.findViewById(R.id.toolbar_main)).getMenu().findItem(id).isVisible();
    }

    void toLastPage()
    {
        // Index 5 is the sixth and last step of the first drawing.
        activity.steps.setCurrentItem(5);
        settle();
    }

    @Test
    public void arrowsSwipesAndIndicatorMoveThePager()
    {
        // One radio button per step.
        assertEquals(6, activity.page_nos.getChildCount());
        // prev is hidden on page 0 and next on page 5. Both show on the pages between.
        assertEquals(View.GONE, activity.prev.getVisibility());
        activity.next.performClick();
        settle();
        assertEquals(1, activity.steps.getCurrentItem());
        assertTrue(checked(1));
        assertEquals(View.VISIBLE, activity.prev.getVisibility());

        // Clicking a page number jumps straight to that page.
        activity.page_nos.findViewById(3).performClick();
        settle();
        assertEquals(3, activity.steps.getCurrentItem());

        // The leftward drag moves from page 3 to 4, and the check moves to button 4.
        swipe(280, 40);
        assertEquals(4, activity.steps.getCurrentItem());
        assertTrue(checked(4));
        assertFalse(checked(3));
        // No ad has shown yet: not for the arrow to page 1, the number jump or the swipe.
        assertEquals(0, adsShown);

        activity.next.performClick();
        settle();
        assertEquals(5, activity.steps.getCurrentItem());
        // Reaching the last page with next showed exactly one interstitial.
        assertEquals(1, adsShown);
        assertEquals(View.GONE, activity.next.getVisibility());

        // The rightward drag goes back one page and brings next back.
        swipe(40, 280);
        assertEquals(4, activity.steps.getCurrentItem());
        assertEquals(View.VISIBLE, activity.next.getVisibility());

        // Back shows another ad, which counts only because the listener reloaded after the first,
        // and then finishes the activity.
        activity.onBackPressed();
        assertEquals(2, adsShown);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadWritesNumberedJpegsOnTheLastPage()
    {
        assertFalse(menuShown(R.id.act_download));
        toLastPage();
        assertTrue(menuShown(R.id.act_download));
        assertTrue(menuShown(R.id.act_share));

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar_main);
        toolbar.getMenu().performIdentifierAction(R.id.act_download, 0);
        // The first save in an empty folder is named Car-1. The second takes Car-2 rather than
        // overwriting it.
        assertEquals("Image Downloaded", ShadowToast.getTextOfLatestToast());
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "How To Draw Car");
        // decodeFile gives null for a missing or unreadable file, so the width check also proves a
        // real image was written.
        Bitmap saved = BitmapFactory.decodeFile(new File(folder, "Car-1.jpg").getPath());
        assertEquals(64, saved.getWidth());
        toolbar.getMenu().performIdentifierAction(R.id.act_download, 0);
        assertTrue(new File(folder, "Car-2.jpg").isFile());
    }

    @Test
    public void shareSavesAndSendsTheJpeg()
    {
        toLastPage();
        ((Toolbar) activity.findViewById(R.id.toolbar_main)).getMenu().performIdentifierAction(R.id.act_share, 0);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The shared stream is a path on disk, so the file it names can be checked directly.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(stream.getPath()).isFile());
        // Share uses the same folder and numbering as download, so in a fresh folder it writes
        // Car-1.jpg.
        assertTrue(stream.getPath().endsWith("How To Draw Car/Car-1.jpg"));
    }

    /** A Pictures folder that cannot be written (here /proc, read-only even to root) fails the save. */
    @Test
    public void shareAndDownloadClaimNothingWhenTheSaveFails() throws Exception
    {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // File.delete returns true only for a folder that existed and was empty. The assertion
        // ensures the link can take the folder's name.
        assertTrue(pictures.delete());
        // Pictures now resolves to /proc, where the How To Draw Car folder cannot be created.
        Files.createSymbolicLink(pictures.toPath(), Paths.get("/proc"));
        toLastPage();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar_main);
        toolbar.getMenu().performIdentifierAction(R.id.act_share, 0);
        // No send intent is started for a failed save.
        assertNull(shadowOf(activity).getNextStartedActivity());
        toolbar.getMenu().performIdentifierAction(R.id.act_download, 0);
        // Null means no toast was shown at all, not even a failure message.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}

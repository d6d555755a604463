/*
 * Tests the promoted-app screen twice: against a local HTTP server serving the stub folder on the
 * port named in R.string.app_list_url, and with no server at all. open reaches the screen through
 * the main screen's button. It then polls, sleeping and idling the looper, until the grid has an
 * adapter. The checks cover two listed apps with steps and level hidden, a loaded icon, a tap that
 * opens the app's link, and a failed load that leaves an empty grid while the activity stays open.
 */
package com.car.drawing;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import applist.AppListServer;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest
{
    /** Opens MoreAppsActivity from the main screen and waits until LoadApps has filled the grid. */
    static MoreAppsActivity open() throws InterruptedException
    {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.more_apps).performClick();
        MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // At most 200 rounds of 25ms, about five seconds. The real sleep gives other threads time,
        // and the idle runs what they posted to the main thread.
        for (int i = 0; i < 200 && activity.app_grid.getAdapter() == null; i++)
        {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        }
        // One more idle lets the newly set adapter lay out its cells.
        ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        return activity;
    }

    @Test
    public void listsPromotedAppsAndOpensTheirLinks() throws Exception
    {
        // The server must listen on the port the app's URL names, so the port is read from the
        // resource.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.app_list_url)).getPort();
        // Started before open so the load can reach it. Stopped in finally so a failed assertion
        // does not leave the port bound.
        HttpServer server = AppListServer.start(port, "stubs/applist/files");
        try
        {
            MoreAppsActivity activity = open();
            assertEquals(2, activity.app_grid.getAdapter().getItemCount());
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            GridAdapter.ViewHolder cell = (GridAdapter.ViewHolder) activity.app_grid.findViewHolderForAdapterPosition(1);
            assertEquals("Plane Drawing", cell.name.getText().toString());
            assertEquals(View.GONE, cell.steps.getVisibility());
            assertEquals(View.GONE, cell.level.getVisibility());
            // The icon comes from a later request, so it is polled the same way as the list.
            for (int i = 0; i < 200 && cell.image.getDrawable() == null; i++)
            {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            }
            assertNotNull(cell.image.getDrawable());

            ((View) cell.image.getParent()).performClick();
            Intent link = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            // For an app cell the level holds its link, and the click opens it.
            assertEquals("market://details?id=com.example.plane", link.getDataString());
        } finally
        {
            server.stop(0);
        }
    }

    @Test
    public void serverDownLeavesAnEmptyGrid() throws Exception
    {
        // No server runs here, so the request fails. The grid still gets an adapter, with zero
        // items.
        MoreAppsActivity activity = open();
        assertEquals(0, activity.app_grid.getAdapter().getItemCount());
        assertFalse(activity.isFinishing());
    }
}

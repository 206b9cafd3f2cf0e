/*
 * Runs two end-to-end checks on a live MainActivity. In the first, the back key returns from
 * another tab to the home screen and then moves the task to the back. In the second, openFile
 * starts a viewing activity for a local file through a content URI.
 */
package com.brivirix.myuvp;

import android.content.Intent;
import android.webkit.MimeTypeMap;

import com.brivirix.myuvp.fragments.HomeFragment;
import com.brivirix.myuvp.helpers.N9Utilities;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Back on the last screen, and opening a file through the app's file provider.
 */
public class AppTest extends AppHarness {

    @Test
    public void backReturnsToTheFirstScreenAndThenSendsTheAppToTheBack() throws Exception {
        // Logs in as a fresh parent with one 100-day-old child, so that the app is past onboarding
        // and shows the tabbed screens.
        logIn(seedParent(101, "Mia:100"));
        tap(R.id.tab_library);

        activity.onBackPressed();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof HomeFragment);
        // Checked before the second press, to show that the first press only swapped screens and
        // did not leave the app.
        assertFalse(shadowOf(activity).isTaskMovedToBack());

        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void openFileHandsTheFileToAViewerThroughTheProvider() throws Exception {
        // The device's type table.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        File file = new File(app.getFilesDir(), "dosage-chart.pdf");
        new FileOutputStream(file).close();

        launch();

        N9Utilities.openFile(activity, file);

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.brivirix.myuvp.provider", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith("/dosage-chart.pdf"));
        assertEquals("application/pdf", view.getType());
        // The read-grant flag lets the viewer open the content URI without the app's own file
        // access.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}

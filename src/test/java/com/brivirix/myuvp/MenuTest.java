/*
 * Walks the menu: rows that switch the main fragment, indented rows that open a web dialog, and
 * the social and website buttons. Each fragment row is checked by the fragment left in the content
 * container. Each page is checked by the last URL its WebView loaded, and then the dialog is
 * closed.
 */
package com.brivirix.myuvp;

import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.brivirix.myuvp.fragments.BabyFragment;
import com.brivirix.myuvp.fragments.DoctorFragment;
import com.brivirix.myuvp.fragments.HomeFragment;
import com.brivirix.myuvp.fragments.LibraryFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The menu: rows to the other screens, and the practice's pages in the web view.
 */
public class MenuTest extends AppHarness {

    @Test
    public void menuRowsOpenTheScreensAndThePracticePages() throws Exception {
        logIn(seedParent(101, "Mia:100"));
        tap(R.id.tab_menu);
        assertEquals("0.36(5)", text(R.id.menu_version_label));

        // The index is the menu row position; rows 2 and 3 are null because they open pages, not
        // screens.
        Class<?>[] screens = {HomeFragment.class, LibraryFragment.class, null, null, DoctorFragment.class, BabyFragment.class};
        for (int position = 0; position < screens.length; position++) {
            if (screens[position] != null) {
                // The menu tab is tapped before each row so the menu list is showing when the row
                // is looked up.
                tap(R.id.tab_menu);
                tap(row(R.id.menu_recycler, position, R.id.menu_view));
                assertTrue(position + " opens " + screens[position].getSimpleName(), screens[position].isInstance(screen()));
            }
        }

        tap(R.id.tab_menu);
        // The page rows are indented entries, tapped through menu_indent_view instead of
        // menu_view.
        tap(row(R.id.menu_recycler, 2, R.id.menu_indent_view));
        assertPageShownAndClosed("https://www.clinic.example/health-topics/dosage-charts/");
        // No tab tap is needed here: after the dialog closes the menu is still showing.
        tap(row(R.id.menu_recycler, 3, R.id.menu_indent_view));
        assertPageShownAndClosed("https://www.clinic.example/health-topics/infant-visit-sched/");
        tap(R.id.menu_facebook);
        assertPageShownAndClosed("https://www.facebook.com/exampleclinic/");
        tap(R.id.menu_instagram);
        assertPageShownAndClosed("https://www.instagram.com/exampleclinic/");
        tap(R.id.menu_web);
        assertPageShownAndClosed("https://www.clinic.example/");
    }

    private Fragment screen() {
        // The current screen is whatever fragment fills the content_main container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    private void assertPageShownAndClosed(String url) {
        // Robolectric's WebView shadow records the last URL loaded.
        assertEquals(url, shadowOf((WebView) dialogView("web", R.id.web_view)).getLastLoadedUrl());
        tap(dialogView("web", R.id.web_close));
        assertNull(dialogView("web", R.id.web_view));
    }
}

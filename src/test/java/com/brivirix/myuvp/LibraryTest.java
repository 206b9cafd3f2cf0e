/*
 * Drives the library tab: the list starts empty, a refresh fired through the swipe layout's
 * listener stores six topics from the server, and the tests then check their order, section
 * headers by first letter, the search filter and the topic dialog. pullToRefresh and search are
 * the shared steps, and both wait on visible state rather than on fixed time, except for one idle
 * second after the topics are stored so the list can show them.
 */
package com.brivirix.myuvp;

import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.SearchView;
import android.widget.TextView;

import com.brivirix.myuvp.helpers.DataHelper;
import com.brivirix.myuvp.helpers.RecyclerSectionItemDecoration;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The health library: stored topics in sections by first letter, search, pull to refresh and the
 * topic view.
 */
public class LibraryTest extends AppHarness {

    @Test
    public void pullToRefreshShowsTheFetchedTopicsWhichSearchFiltersAndATapOpens() throws Exception {
        logIn(seedParent(101, "Mia:100"));
        tap(R.id.tab_library);
        // Before any refresh nothing is stored, so the list has no rows.
        assertEquals(0, rowCount(R.id.library_recycler));

        pullToRefresh();

        // The six topics come alphabetically, so Colic is row 0.
        waitFor("the refreshed topics", () -> rowCount(R.id.library_recycler) == 6);
        assertEquals("Colic", rowText(0));
        search("fever");
        assertEquals("Fever", rowText(0));

        // Tapping the row opens the topic dialog, whose views are looked up under the name
        // "topic".
        tap(row(R.id.library_recycler, 0, R.id.single_view));
        assertEquals("Fever", ((TextView) dialogView("topic", R.id.topic_title)).getText().toString());
        assertTrue(((TextView) dialogView("topic", R.id.topic_content)).getText().toString().startsWith("A fever"));
        tap(dialogView("topic", R.id.topic_close));
        // After closing, the dialog's views can no longer be found.
        assertNull(dialogView("topic", R.id.topic_title));
    }

    @Test
    public void sectionsStartAtEachNewFirstLetterAndSearchIgnoresCaseAndMatchesInside() throws Exception {
        logIn(seedParent(101, "Mia:100"));
        tap(R.id.tab_library);
        pullToRefresh();
        waitFor("the refreshed topics", () -> rowCount(R.id.library_recycler) == 6);

        // Colic, Croup, Fever, Jaundice, Rashes, Teething: only Croup shares its letter.
        RecyclerView list = view(R.id.library_recycler);
        // The section decoration is the list's first item decoration.
        RecyclerSectionItemDecoration sections = (RecyclerSectionItemDecoration) list.getItemDecorationAt(0);
        int header = app.getResources().getDimensionPixelSize(R.dimen.section_header_height);
        for (int i = 0; i < 6; i++) {
            // row() is called here only to reach position i before its view holder is looked up.
            row(R.id.library_recycler, i, R.id.single_view);
            Rect offsets = new Rect();
            sections.getItemOffsets(offsets, list.findViewHolderForAdapterPosition(i).itemView, list, null);
            // A row whose first letter differs from the one above gets a header-height top offset;
            // Croup at index 1 shares C with Colic and gets 0.
            assertEquals(rowText(i), i == 1 ? 0 : header, offsets.top);
        }

        // "CR" matches Croup whatever the case, and "ash" matches inside Rashes.
        search("CR");
        assertEquals("Croup", rowText(0));
        search("ash");
        assertEquals("Rashes", rowText(0));
        // search() does not wait on the empty query, so the wait for all six rows follows it.
        search("");
        waitFor("all topics", () -> rowCount(R.id.library_recycler) == 6);
    }

    private void pullToRefresh() throws Exception {
        // What the swipe gesture ends in: the layout calls its refresh listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // The listener field is private in SwipeRefreshLayout, so reflection reads it and calls
        // onRefresh directly.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view(R.id.library_swipe_refresh))).onRefresh();
        // Waits for the store to hold six topics, then idles a second so the adapter shows them.
        waitFor("the topics to be stored", () -> DataHelper.getInstance().getLibraryTopics().size() == 6);
        idleFor(1000);
    }

    private void search(String query) {
        ((SearchView) view(R.id.library_search_field)).setQuery(query, false);
        // A non-empty query must leave exactly one row; the empty query passes at once.
        waitFor("the search '" + query + "'", () -> query.isEmpty() || rowCount(R.id.library_recycler) == 1);
    }

    private String rowText(int position) {
        return ((TextView) row(R.id.library_recycler, position, R.id.single_name)).getText().toString();
    }
}

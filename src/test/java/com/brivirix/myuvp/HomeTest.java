/*
 * Checks the home screen after log-in: the visit reminder cards, the call-provider button, and the
 * search field that hands its query to the library tab. The first test has one child whose next
 * visit falls in the reminder window, so one card shows. The second seeds three children whose
 * visits fall inside and outside the window, dismisses the nearest reminder, and checks that the
 * next one moves up and that only the dismissed visit is marked completed in the local store.
 */
package com.brivirix.myuvp;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.brivirix.myuvp.helpers.APIHelper;
import com.brivirix.myuvp.helpers.DataHelper;
import com.brivirix.myuvp.interfaces.ApiEndpointsInterface;
import com.brivirix.myuvp.models.Child;
import com.brivirix.myuvp.models.Visit;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home: search, the visit reminders and the call-provider button.
 */
public class HomeTest extends AppHarness {

    @Test
    public void homeRemindsOfTheNextVisitSearchesTheLibraryAndCallsTheDoctor() throws Exception {
        // Mia is 50 days old: her 2 Months visit is in 10 days.
        logIn(seedParent(101, "Mia:50"));

        // With one visit in range the first card shows and the second stays INVISIBLE rather than
        // GONE.
        assertEquals(View.VISIBLE, view(R.id.notify_one).getVisibility());
        assertEquals("Mia will be 2 Months old in the next two weeks! Be sure to call your provider's office"
                + " to schedule her 2 month immunizations.", text(R.id.notify_one_message));
        assertEquals(View.INVISIBLE, view(R.id.notify_two).getVisibility());

        // A phone calls the doctor's own number.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        // Telephony is reported as present before the tap, since a dial intent is expected from a
        // phone.
        tap(R.id.home_call_provider_btn);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5552013344", dial.getDataString());

        // Topics stored at an earlier refresh of the library.
        DataHelper.getInstance().saveLibraryTopics(APIHelper.getInstance().getRetrofit()
                .create(ApiEndpointsInterface.class).getLibraryTopics().execute().body());
        ((SearchView) view(R.id.home_search_field)).setQuery("fever", true);
        // Submitting the query moves to the library tab; idling lets that change and the filter
        // run before the library's own field is read.
        idle();

        // The library's search field holds the same query that was submitted on home.
        assertEquals("fever", ((SearchView) view(R.id.library_search_field)).getQuery().toString());
        // Only one of the stored topics matches fever.
        waitFor("the filtered library", () -> rowCount(R.id.library_recycler) == 1);
        assertEquals("Fever", ((TextView) row(R.id.library_recycler, 0, R.id.single_name)).getText().toString());
    }

    @Test
    public void remindersCoverVisitsSixToTwentyDaysAheadNearestFirstAndDismissMarksThemCompleted() throws Exception {
        // Visits ahead: Ava 2 Weeks in 6 days; Ben 2 Weeks in 5 and 1 Month in 21; Cal 1 Month in 20.
        logIn(seedParent(101, "Ava:8", "Ben:9", "Cal:10"));

        // Ava's visit in 6 days comes first; Ben's visits in 5 and 21 days fall outside 6 to 20
        // days and show no card; Cal's in 20 days is second.
        assertTrue(text(R.id.notify_one_message).startsWith("Ava is due for her two week visit soon!"));
        assertTrue(text(R.id.notify_two_message).startsWith("Cal will be 1 Month old in the next two weeks!"));
        assertEquals(View.VISIBLE, view(R.id.notify_two).getVisibility());

        tap(R.id.notify_one_dismiss);
        // Two one-second idles give the dismissal's delayed work time to run before the cards are
        // read again.
        idleFor(1000);
        idleFor(1000);

        // With Ava's reminder gone Cal moves to the first card, and no other visit is left for the
        // second.
        assertTrue(text(R.id.notify_one_message).startsWith("Cal will be 1 Month old"));
        assertEquals(View.INVISIBLE, view(R.id.notify_two).getVisibility());
        // Only Ava's first visit, the two-week one, counts as completed; Ben's and Cal's stay
        // open, and the message names the child and period that failed.
        for (Child child : DataHelper.getInstance().fetchChildren()) {
            Visit twoWeeks = child.getVisits().get(0);
            assertEquals(child.getName() + " " + twoWeeks.getPeriod(), child.getName().equals("Ava"), twoWeeks.isCompleted());
        }
    }
}

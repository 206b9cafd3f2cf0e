/*
 * Checks the My baby tab end to end on a logged-in app, comparing both the rows on screen and the
 * locally stored children. It covers expanding and ticking visits, choosing which child a tick
 * goes to, and adding a child through the add dialog, then waits for that child to appear on
 * Parse.
 */
package com.brivirix.myuvp;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivirix.myuvp.helpers.DataHelper;
import com.brivirix.myuvp.helpers.SettingsHelper;
import com.brivirix.myuvp.models.Child;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * My baby: the children, the selected child's immunization schedule, completion, adding a child.
 */
public class BabyTest extends AppHarness {

    @Test
    public void myBabyShowsTheScheduleKeepsCompletionOnLeavingAndAddsAChild() throws Exception {
        logIn(seedParent(101, "Mia:100"));
        tap(R.id.tab_baby);

        // Header, Mia, header, then her ten visits.
        assertEquals(13, rowCount(R.id.baby_recycler));
        assertEquals("Mia", rowText(1, R.id.child_name));
        assertEquals("2 Weeks", rowText(3, R.id.period_title));

        tap(row(R.id.baby_recycler, 3, R.id.period_view));
        // Tapping the period opens its description as the next row, which is why row 4 now holds
        // desc_content instead of the second visit.
        assertTrue(rowText(4, R.id.desc_content).length() > 0);
        tap(row(R.id.baby_recycler, 3, R.id.period_completed));
        // Still false in the store right after the tap; the tick is saved only when the tab is
        // left, as the next step shows.
        assertFalse(DataHelper.getInstance().fetchChildren().get(0).getVisits().get(0).isCompleted());

        tap(R.id.tab_home);
        assertTrue(DataHelper.getInstance().fetchChildren().get(0).getVisits().get(0).isCompleted());

        tap(R.id.tab_baby);
        // Row 4 is now the second visit, because coming back to the tab rebuilt the list without
        // the description that was opened earlier.
        tap(row(R.id.baby_recycler, 4, R.id.period_completed));
        addNoah();

        assertNull(dialogView("add_edit", R.id.add_edit_update));
        assertEquals("Noah", rowText(2, R.id.child_name));
        // Adding Noah has also saved the tick on Mia's second visit, even though the tab was never
        // left after that tap.
        assertTrue(DataHelper.getInstance().fetchChildren().get(0).getVisits().get(1).isCompleted());
        waitFor("Noah on Parse", () -> noahOnParse().length() == 1);
    }

    @Test
    public void aChildAddedWhileTheScheduleIsNotStoredKeepsItsParseId() throws Exception {
        logIn(seedParent(101, "Mia:100"));
        DataHelper.getInstance().saveSchedules(new ArrayList<>());
        tap(R.id.tab_baby);

        addNoah();

        waitFor("Noah on Parse", () -> noahOnParse().length() == 1);
        String parseId = noahOnParse().getJSONObject(0).getString("objectId");
        // Index 1 is Noah because Mia is the only earlier child; the wait passes only once the
        // locally stored child carries the objectId that Parse gave it.
        waitFor("Noah's Parse id kept", () -> parseId.equals(DataHelper.getInstance().fetchChildren().get(1).getRemoteId()));
    }

    @Test
    public void completionGoesToTheChosenChild() throws Exception {
        logIn(seedParent(101, "Ava:8", "Zoe:400"));
        tap(R.id.tab_baby);
        int zoeRow = rowText(1, R.id.child_name).equals("Zoe") ? 1 : 2;

        tap(row(R.id.baby_recycler, zoeRow, R.id.child_view));
        assertEquals(View.VISIBLE, row(R.id.baby_recycler, zoeRow, R.id.child_selected).getVisibility());
        // 3 - zoeRow gives the other child's row: 1 becomes 2, and 2 becomes 1.
        assertEquals(View.INVISIBLE, row(R.id.baby_recycler, 3 - zoeRow, R.id.child_selected).getVisibility());
        tap(row(R.id.baby_recycler, 4, R.id.period_completed));
        tap(R.id.tab_home);

        for (Child child : DataHelper.getInstance().fetchChildren()) {
            assertEquals(child.getName(), child.getName().equals("Zoe"), child.getVisits().get(0).isCompleted());
        }
    }

    /** Adds Noah, born 20 days ago, in the add dialog, and waits for the dialog to close. */
    private void addNoah() {
        tap(R.id.baby_toolbar_add);
        ((EditText) dialogRow("add_edit", R.id.add_edit_recycler, 0, R.id.field_entry_edit)).setText("Noah");
        tap(dialogRow("add_edit", R.id.add_edit_recycler, 5, R.id.single_select_view));
        OnboardingTest.pickDate(20);
        tapForToast(dialogView("add_edit", R.id.add_edit_update), string(R.string.child_added));
        idleFor(1000);
    }

    private static JSONArray noahOnParse() throws Exception {
        // Filters by the logged-in parent's id as well as the name, so that children named Noah
        // made by other tests' parents are not counted.
        return find("Child", new JSONObject().put("name", "Noah").put("parentId", SettingsHelper.getInstance().getUserId()));
    }

    private String rowText(int position, int viewId) {
        return ((TextView) row(R.id.baby_recycler, position, viewId)).getText().toString();
    }
}

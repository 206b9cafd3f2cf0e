/*
 * Drives the settings dialog as a user does against a live Parse Server. Most tests seed a parent
 * with one child, log in, and open the dialog from menu row 6. They then address rows by position:
 * 1 for the first child, 2 for a second child, 3 for the doctor, 5 for the email switch and 7 for
 * the account. Each change is checked in up to three places: DataHelper's local store, the
 * dialog's rows, and the Parse records read over REST with find. One test binds a
 * SettingsRecyclerAdapter on its own. Another destroys the main screen before sending the sign-out
 * broadcast.
 */
package com.brivirix.myuvp;

import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.brivirix.myuvp.activities.MainActivity;
import com.brivirix.myuvp.adapters.SettingsRecyclerAdapter;
import com.brivirix.myuvp.enums.SettingsRowType;
import com.brivirix.myuvp.helpers.DataHelper;
import com.brivirix.myuvp.helpers.SettingsHelper;
import com.brivirix.myuvp.interfaces.RecyclerEventListener;
import com.brivirix.myuvp.models.Child;
import com.brivirix.myuvp.models.Item;
import com.brivirix.myuvp.models.Visit;
import com.parse.ParseUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The settings dialog, opened from the menu tab: the children, the doctor, the email toggle and
 * the account.
 */
public class SettingsTest extends AppHarness {

    @Test
    public void editingTheOnlyChildRenamesItHereAndOnParse() throws Exception {
        logIn(seedParent(101, "Mia:100"));
        openSettings();

        tap(settingsRow(1, R.id.edit_menu));
        assertEquals("Mia", ((TextView) dialogView("action_dialog", R.id.action_title)).getText().toString());
        // With only one child the action dialog hides delete, so a parent cannot remove their last
        // child.
        assertEquals(View.GONE, dialogView("action_dialog", R.id.action_delete_btn).getVisibility());
        tap(dialogView("action_dialog", R.id.action_edit_btn));
        ((EditText) dialogRow("add_edit", R.id.add_edit_recycler, 0, R.id.field_entry_edit)).setText("Mila");
        // tapForToast resets the toast record first, so an earlier toast with the same text cannot
        // satisfy the wait.
        tapForToast(dialogView("add_edit", R.id.add_edit_update), string(R.string.child_updated));
        // Gives the form time to close before the next line checks that its update button is gone.
        idleFor(750);

        assertNull(dialogView("add_edit", R.id.add_edit_update));
        assertEquals("Mila", ((TextView) settingsRow(1, R.id.edit_title)).getText().toString());
        assertEquals("Mila", DataHelper.getInstance().fetchChildren().get(0).getName());
        // The Parse save does not finish by the time the toast shows, so the name is polled rather
        // than read once.
        waitFor("the new name on Parse", () -> "Mila".equals(parentsChildren().getJSONObject(0).getString("name")));
    }

    @Test
    public void aSecondChildAddedHereCanBeDeletedHereAndOnParse() throws Exception {
        logIn(seedParent(101, "Mia:100"));
        openSettings();

        tap(dialogView("settings", R.id.settings_toolbar_add));
        ((EditText) dialogRow("add_edit", R.id.add_edit_recycler, 0, R.id.field_entry_edit)).setText("Leo");
        // In the add form the date field is the row at position 5.
        tap(dialogRow("add_edit", R.id.add_edit_recycler, 5, R.id.single_select_view));
        OnboardingTest.pickDate(40);
        tapForToast(dialogView("add_edit", R.id.add_edit_update), string(R.string.child_added));
        // Waits for both the second Parse record and the remote id on the local copy, so that the
        // delete below acts on a child Parse already knows.
        waitFor("Leo on Parse", () -> parentsChildren().length() == 2
                && DataHelper.getInstance().fetchChildren().get(1).getRemoteId() != null);
        idleFor(1000);
        assertEquals("Leo", ((TextView) settingsRow(2, R.id.edit_title)).getText().toString());

        tap(settingsRow(2, R.id.edit_menu));
        // With two children the delete button shows, unlike the single-child case above.
        assertEquals(View.VISIBLE, dialogView("action_dialog", R.id.action_delete_btn).getVisibility());
        tap(dialogView("action_dialog", R.id.action_delete_btn));
        idleFor(1000);
        waitForToast(string(R.string.child_deleted));

        List<Child> children = DataHelper.getInstance().fetchChildren();
        assertEquals(1, children.size());
        assertEquals("Mia", children.get(0).getName());
        // With one child the rows run from 0 to 7, so the count drops back to 8 after the delete.
        assertEquals(8, ((RecyclerView) dialogView("settings", R.id.settings_recycler)).getAdapter().getItemCount());
        waitFor("Leo gone from Parse", () -> parentsChildren().length() == 1);
        assertEquals("Mia", parentsChildren().getJSONObject(0).getString("name"));
    }

    @Test
    public void changingTheDoctorStoresItAndRebuildsTheVisitsFromTheSchedule() throws Exception {
        logIn(seedParent(101, "Mia:100"));
        tap(R.id.tab_baby);
        // As the assertion below shows, the tap on row 3 of the baby list marks the child's first
        // visit completed.
        tap(row(R.id.baby_recycler, 3, R.id.period_completed));
        openSettings();
        assertTrue(DataHelper.getInstance().fetchChildren().get(0).getVisits().get(0).isCompleted());
        assertEquals("Dr. Anna Baker", ((TextView) settingsRow(3, R.id.edit_title)).getText().toString());

        tap(settingsRow(3, R.id.edit_menu));
        // Doctor-list row 1 is the doctor with id 102, checked below.
        tap(dialogRow("doc_select", R.id.doc_select_recycler, 1, R.id.single_select_view));
        idleFor(1000);
        waitForToast(string(R.string.doctor_updated));

        assertNull(dialogView("doc_select", R.id.doc_select_recycler));
        assertEquals("Dr. Michael Chen", ((TextView) settingsRow(3, R.id.edit_title)).getText().toString());
        assertEquals(102, DataHelper.getInstance().getUserWithId(SettingsHelper.getInstance().getUserId()).getSelectedDoctorId());
        List<Visit> visits = DataHelper.getInstance().fetchChildren().get(0).getVisits();
        assertEquals(10, visits.size());
        // The first period is 14 days after a birth 100 days ago at noon, so the exact Date equals
        // daysAgo(86).
        assertEquals(daysAgo(100 - 14), visits.get(0).getDate());
        // A new doctor rebuilds the visits from that doctor's schedule, so the completion set
        // above is lost.
        assertTrue(visits.stream().noneMatch(Visit::isCompleted));
    }

    @Test
    public void closingTheDoctorListRightAfterAPickKeepsTheNewDoctor() throws Exception {
        logIn(seedParent(101, "Mia:100"));
        openSettings();
        tap(settingsRow(3, R.id.edit_menu));
        tap(dialogRow("doc_select", R.id.doc_select_recycler, 1, R.id.single_select_view));

        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("doc_select")).getDialog().onBackPressed();
        // The back press closes the dialog right after the pick, and the wait gives the closing
        // and the save time to run.
        idleFor(1000);

        assertNull(dialogView("doc_select", R.id.doc_select_recycler));
        assertEquals(102, DataHelper.getInstance().getUserWithId(SettingsHelper.getInstance().getUserId()).getSelectedDoctorId());
    }

    @Test
    public void aToggleRowBoundToAnotherItemReportsNoChange() {
        launch();
        List<Item> items = new ArrayList<>(Collections.singletonList(new Item("", SettingsRowType.Toggle.ordinal(), false)));
        List<Object> reported = new ArrayList<>();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new SettingsRecyclerAdapter(activity, new RecyclerEventListener() {
            @Override public void recyclerViewListClicked(View v, int position) { }
            @Override public void itemClicked(Object item, int position) { reported.add(item); }
            @Override public void optionClicked(Object item, int position) { }
        }, items));
        // The list is never attached to a window, so layOut measures and lays it out to make the
        // adapter create and bind a row.
        layOut(list);
        // Keeps the first item, so the next lines can check that rebinding the row to a new item
        // leaves it unchanged.
        Item first = items.get(0);

        items.set(0, new Item("", SettingsRowType.Toggle.ordinal(), true));
        list.getAdapter().notifyDataSetChanged();
        layOut(list);

        assertTrue(((Switch) list.getChildAt(0).findViewById(R.id.settings_toggle_switch)).isChecked());
        assertFalse(first.isSelected());
        // Checking the switch while it is bound to the new item must not count as a user's change
        // to either item.
        assertTrue(reported.isEmpty());
    }

    @Test
    public void aClosedMainScreenIgnoresTheSignOutBroadcast() throws Exception {
        String email = seedParent(101, "Mia:100");
        logIn(email);

        // Destroys the screen before the broadcast, so a still-registered receiver would show up
        // as a sign-out below.
        controller.pause().stop().destroy();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(MainActivity.LOGOUT));
        idle();
        idleFor(1000);

        // Still registered with the child kept, because no receiver acted on the broadcast.
        assertTrue(SettingsHelper.getInstance().getRegistered());
        assertEquals(1, DataHelper.getInstance().fetchChildren().size());
    }

    @Test
    public void emailOffIsSavedOnParseAndSurvivesSigningOutAndInAgain() throws Exception {
        String email = seedParent(101, "Mia:100");
        logIn(email);
        openSettings();
        // The switch starts on because seedParent creates the user with emailNotify true.
        Switch toggle = (Switch) settingsRow(5, R.id.settings_toggle_switch);
        assertTrue(toggle.isChecked());

        tapForToast(toggle, string(R.string.setting_updated));

        // Read over REST, so the value comes from the _User record on the server, not from the
        // app.
        assertFalse(find("_User", new JSONObject().put("username", email)).getJSONObject(0).getBoolean("emailNotify"));
        assertFalse(SettingsHelper.getInstance().getEmailNotify());
        assertFalse(((Switch) settingsRow(5, R.id.settings_toggle_switch)).isChecked());

        // Saved before signing out, so the local user record can still be looked up after sign-out
        // clears the stored data.
        String userId = SettingsHelper.getInstance().getUserId();
        tap(settingsRow(7, R.id.settings_account_signout));
        // Sign-out is done only when both the Parse session is cleared and the settings dialog has
        // closed.
        waitFor("the sign-out", () -> ParseUser.getCurrentUser() == null && dialogView("settings", R.id.settings_recycler) == null);
        idleFor(1000);
        assertFalse(SettingsHelper.getInstance().getRegistered());
        assertTrue(DataHelper.getInstance().fetchChildren().isEmpty());
        assertNull(DataHelper.getInstance().getUserWithId(userId));
        // After sign-out the onboarding sheet opens expanded on the sign-in options.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(view(R.id.onboarding_layout)).getState());
        assertEquals(string(R.string.sign_in), text(R.id.onboard_options_title));

        logInOnTheSheet(email);
        // Local data was cleared at sign-out, so the off setting here must have come back from
        // Parse at log-in.
        assertFalse(SettingsHelper.getInstance().getEmailNotify());
        openSettings();
        assertFalse(((Switch) settingsRow(5, R.id.settings_toggle_switch)).isChecked());
    }

    @Test
    public void resetPasswordMailsTheUsersEmail() throws Exception {
        String email = seedParent(101, "Mia:100");
        logIn(email);
        openSettings();
        assertEquals(email, ((TextView) settingsRow(7, R.id.settings_account_email)).getText().toString());

        tapForToast(settingsRow(7, R.id.settings_account_reset), string(R.string.reset_password_request));

        // The mail log holds what the server's mail adapter wrote, and a reset mail must be
        // addressed to the user's email.
        assertTrue(mailLog().contains("\"to\":\"" + email + "\""));
        // Asking for a reset keeps the user signed in.
        assertTrue(SettingsHelper.getInstance().getRegistered());
    }

    private void openSettings() {
        tap(R.id.tab_menu);
        // Menu row 6 opens the settings dialog, and the check fails at once if it did not.
        tap(row(R.id.menu_recycler, 6, R.id.menu_view));
        assertNotNull(dialogView("settings", R.id.settings_recycler));
    }

    private View settingsRow(int position, int viewId) {
        return dialogRow("settings", R.id.settings_recycler, position, viewId);
    }

    private static JSONArray parentsChildren() throws Exception {
        // Lists the Child records on Parse whose parentId is the current user's id.
        return find("Child", new JSONObject().put("parentId", SettingsHelper.getInstance().getUserId()));
    }
}

/*
 * Drives the onboarding bottom sheet of MainActivity: the terms dialog, sign-in and its checks,
 * password recovery, and profile creation through the doctor list and the baby form. The sheet
 * uses one recycler and one pair of bottom buttons for every step, so the tests find fields by row
 * index and tell the step by the options title. The helpers build on each other: openTheDoctorList
 * fills a valid profile, addBaby fills the baby step and ends in pickDate, which sets whatever
 * date dialog was shown last. Server state is checked with find(), and local state through
 * DataHelper and SettingsHelper.
 */
package com.brivirix.myuvp;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.brivirix.myuvp.adapters.OnBoardRecyclerAdapter;
import com.brivirix.myuvp.enums.Gender;
import com.brivirix.myuvp.enums.RowType;
import com.brivirix.myuvp.helpers.DataHelper;
import com.brivirix.myuvp.helpers.SettingsHelper;
import com.brivirix.myuvp.models.Child;
import com.brivirix.myuvp.models.Item;
import com.brivirix.myuvp.models.User;

import org.joda.time.LocalDate;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * First start, log-in, forgot password and a new profile: the onboarding sheet of MainActivity.
 */
public class OnboardingTest extends AppHarness {

    @Test
    public void acceptingTheTermsOpensTheLoginView() {
        launch();
        // A fresh launch has not accepted the terms, so the terms dialog is showing.
        assertFalse(SettingsHelper.getInstance().getTermsPrivacy());

        tap(dialogView("terms_dialog", R.id.terms_accept_btn));

        assertTrue(SettingsHelper.getInstance().getTermsPrivacy());
        // Accepting dismisses the dialog, so its button is no longer found.
        assertNull(dialogView("terms_dialog", R.id.terms_accept_btn));
        assertLoginShown();
    }

    @Test
    public void theTermsViewAcceptsLikeTheDialogAndCancelAsksAgainAtTheNextTab() {
        launch();
        // Cancel closes the dialog without accepting.
        tap(dialogView("terms_dialog", R.id.terms_cancel_btn));
        assertNull(dialogView("terms_dialog", R.id.terms_cancel_btn));

        // Since acceptance is still false, the next tab change shows the terms dialog again.
        tap(R.id.tab_library);
        tap(dialogView("terms_dialog", R.id.terms_view_btn));
        // A short idle lets the full terms view open before it is looked up.
        idleFor(200);
        assertNotNull(dialogView("terms_view", R.id.terms_content));
        // Opening the full view does not accept the terms by itself.
        assertFalse(SettingsHelper.getInstance().getTermsPrivacy());

        // Accepting in the full view sets the same flag and leads to the same sign-in state as the
        // dialog.
        tap(dialogView("terms_view", R.id.terms_fragment_accept));

        assertNull(dialogView("terms_view", R.id.terms_content));
        assertTrue(SettingsHelper.getInstance().getTermsPrivacy());
        assertLoginShown();
    }

    @Test
    public void logInStoresTheUserAndTheirChildrenWithVisitsAndShowsHome() throws Exception {
        String email = seedParent(101, "Mia:100");

        logIn(email);

        // The user is looked up by the id kept in settings, so this also shows that the id was
        // stored.
        User user = DataHelper.getInstance().getUserWithId(SettingsHelper.getInstance().getUserId());
        assertEquals("Pat Parent", user.getName());
        assertEquals(email, user.getEmail());
        assertEquals(101, user.getSelectedDoctorId());
        List<Child> children = DataHelper.getInstance().fetchChildren();
        assertEquals(1, children.size());
        Child mia = children.get(0);
        assertEquals("Mia", mia.getName());
        assertEquals(Gender.female, mia.getGender());
        assertEquals(10, mia.getVisits().size());
        // Each child gets ten visits, the first 14 days after birth: for a child born 100 days ago
        // that is 100 − 14 = 86 days ago.
        assertEquals(daysAgo(100 - 14), mia.getVisits().get(0).getDate());

        // After sign-in the sheet collapses and the home search and call button show.
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(view(R.id.onboarding_layout)).getState());
        assertEquals(View.VISIBLE, view(R.id.home_search_layout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.home_call_provider_btn).getVisibility());
    }

    @Test
    public void logInChecksTheEmailAndPasswordBeforeAsking() throws Exception {
        String email = seedParent(101, "Mia:100");
        // Terms are accepted beforehand so the launch opens straight on the sign-in form.
        SettingsHelper.getInstance().setTermsPrivacy(true);
        launch();

        // Each attempt below leaves one rule failing, so the toasts show email is checked before
        // password, and both before the server is asked.
        type(R.id.onboard_login_email_field, "not an email");
        type(R.id.onboard_login_pwd_field, PASSWORD);
        tap(R.id.onboard_bottom_left_btn);
        waitForToast(string(R.string.please_enter_valid_email));

        type(R.id.onboard_login_email_field, email);
        type(R.id.onboard_login_pwd_field, "");
        tap(R.id.onboard_bottom_left_btn);
        waitForToast(string(R.string.please_enter_password));

        // A valid email with the wrong password reaches the server and gets the login error;
        // registration stays off.
        type(R.id.onboard_login_pwd_field, "wrong-password");
        tap(R.id.onboard_bottom_left_btn);
        waitForToast(string(R.string.login_error));
        assertFalse(SettingsHelper.getInstance().getRegistered());
    }

    @Test
    public void forgotPasswordAsksTheServerForAResetMailAndGoesBackToLogin() throws Exception {
        String email = seedParent(101, "Mia:100");
        SettingsHelper.getInstance().setTermsPrivacy(true);
        launch();

        // The forgot link switches the same form to password recovery, reusing the email field and
        // the left button.
        tap(R.id.onboard_login_forgot);
        assertEquals(string(R.string.password_recovery), text(R.id.onboard_options_title));
        // "parent@" fails the email check, so no request is sent.
        type(R.id.onboard_login_email_field, "parent@");
        tap(R.id.onboard_bottom_left_btn);
        waitForToast(string(R.string.please_enter_valid_email));

        type(R.id.onboard_login_email_field, email);
        tap(R.id.onboard_bottom_left_btn);

        waitForToast(string(R.string.reset_password_request));
        // The recorded mail log must hold a message whose JSON "to" field is this email.
        assertTrue(mailLog().contains("\"to\":\"" + email + "\""));
        // After the confirmation the form goes back to sign-in within two seconds.
        idleFor(2000);
        assertEquals(string(R.string.sign_in), text(R.id.onboard_options_title));
    }

    @Test
    public void aNewProfileWithTwoBabiesMakesTheParseUserTheChildrenAndTheirVisits() throws Exception {
        String email = uniqueEmail("new");
        openTheDoctorList(email);
        // Row 1 picks the second doctor, which the user's doctorId is later compared with through
        // getDoctors().get(1).
        tap(row(R.id.onboard_options_recycler, 1, R.id.single_select_view));
        tap(R.id.onboard_bottom_left_btn);

        // Liam is a boy (row 2), born 40 days ago; Emma below is a girl (row 3), born 400 days
        // ago.
        Date liamBorn = addBaby("Liam", 2, 40);
        // The left button saves this baby and shows the form again for another, confirmed by the
        // child_added toast.
        tapForToast(view(R.id.onboard_bottom_left_btn), string(R.string.child_added));
        Date emmaBorn = addBaby("Emma", 3, 400);
        // Finishing with Emma still in the form saves her too, so two children are expected.
        tap(R.id.onboard_bottom_right_btn);

        // Registration and both server children are waited for together, since the children arrive
        // after the user.
        waitFor("the sign-up", () -> SettingsHelper.getInstance().getRegistered()
                && find("Child", new JSONObject().put("parentId", SettingsHelper.getInstance().getUserId())).length() == 2);
        JSONObject user = find("_User", new JSONObject().put("username", email)).getJSONObject(0);
        assertEquals(SettingsHelper.getInstance().getUserId(), user.getString("objectId"));
        assertEquals("Sam Parent", user.getString("name"));
        assertEquals("5550002222", user.getString("phone"));
        assertEquals(DataHelper.getInstance().getDoctors().get(1).getId(), user.getInt("doctorId"));

        // Visits are generated after the children are stored, so they get their own wait.
        waitFor("the visits", () -> DataHelper.getInstance().fetchChildren().stream().allMatch(c -> c.getVisits().size() == 10));
        for (Child child : DataHelper.getInstance().fetchChildren()) {
            Date born = child.getName().equals("Liam") ? liamBorn : emmaBorn;
            assertEquals(child.getName().equals("Liam") ? Gender.male : Gender.female, child.getGender());
            assertEquals(new LocalDate(born), new LocalDate(child.getDateOfBirth()));
            // The first visit falls 14 days after birth and the tenth 720 days after it, whatever
            // the birth date.
            assertEquals(new LocalDate(born).plusDays(14), new LocalDate(child.getVisits().get(0).getDate()));
            assertEquals(new LocalDate(born).plusDays(720), new LocalDate(child.getVisits().get(9).getDate()));
        }
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(view(R.id.onboarding_layout)).getState());
    }

    @Test
    public void theProfileRulesAreCheckedInOrderAndARegisteredEmailIsRefused() throws Exception {
        String registered = seedParent(101, "Mia:100");
        SettingsHelper.getInstance().setTermsPrivacy(true);
        launch();
        tap(R.id.onboard_login_create_profile);
        View next = view(R.id.onboard_bottom_left_btn);
        // Row 1 of the profile form is the email field, with an email-address input type.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                ((EditText) row(R.id.onboard_options_recycler, 1, R.id.field_entry_edit)).getInputType());

        // Each fill corrects one more field, so each tap shows the next rule in order: name,
        // email, phone, password length, confirmation, match.
        fillProfile("A", "not-an-email", "555", "abc", "");
        // A one-letter name counts as no name.
        tapForToast(next, "Please enter your name.");
        fillProfile("Al", "not-an-email", "555", "abc", "");
        tapForToast(next, "Please enter a valid email.");
        // A registered email passes the local format check; it is only refused once every local
        // rule has passed.
        fillProfile("Al", registered, "555", "abc", "");
        tapForToast(next, "Please enter a valid phone number.");
        fillProfile("Al", registered, "5550003333", "abc", "");
        tapForToast(next, "Password must be a minimum of 4 characters.");
        fillProfile("Al", registered, "5550003333", "abcd", "abc");
        tapForToast(next, "Please confirm your password.");
        fillProfile("Al", registered, "5550003333", "abcd", "abce");
        tapForToast(next, "Passwords don't match.");
        // After a failed rule the form stays on the create-profile step.
        assertEquals(string(R.string.create_profile), text(R.id.onboard_options_title));

        fillProfile("Al", registered, "5550003333", "abcd", "abcd");
        // The server reports the seeded email as taken, and the step does not advance.
        tapForToast(next, string(R.string.email_already_registered));
        assertEquals(string(R.string.create_profile), text(R.id.onboard_options_title));
    }

    @Test
    public void finishingOnABlankBabyFormAfterAddingOneSavesOnlyThatBaby() throws Exception {
        openTheDoctorList(uniqueEmail("new"));
        // Row 0 picks the first doctor.
        tap(row(R.id.onboard_options_recycler, 0, R.id.single_select_view));
        tap(R.id.onboard_bottom_left_btn);
        addBaby("Liam", 2, 40);
        tapForToast(view(R.id.onboard_bottom_left_btn), string(R.string.child_added));

        // The baby form was left blank after Liam was added; finishing raises a dialog whose
        // positive button goes on with only the added baby.
        tap(R.id.onboard_bottom_right_btn);
        AlertDialog unsaved = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(unsaved.getButton(DialogInterface.BUTTON_POSITIVE));

        waitFor("the sign-up", () -> SettingsHelper.getInstance().getRegistered()
                && find("Child", new JSONObject().put("parentId", SettingsHelper.getInstance().getUserId())).length() > 0);
        // The extra idle gives any stray second child time to reach the server before exactly one
        // is counted.
        idleFor(1000);
        assertEquals(1, find("Child", new JSONObject().put("parentId", SettingsHelper.getInstance().getUserId())).length());
        List<Child> children = DataHelper.getInstance().fetchChildren();
        assertEquals(1, children.size());
        assertEquals("Liam", children.get(0).getName());
    }

    @Test
    public void fieldRowsScrolledOutAndBackKeepTheirOwnValues() {
        launch();
        // Twelve field rows, more than fit on screen, each with its own value.
        List<Item> items = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            items.add(new Item("Field " + i, RowType.FieldEntry.ordinal(), false, false, "value " + i));
        }
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new OnBoardRecyclerAdapter(activity, null, items));
        // layOut runs a layout pass so the rows now in view are bound.
        layOut(list);

        // Thirty steps of 60 pixels down and thirty back up make the list recycle row views across
        // different items.
        for (int step = 0; step < 60; step++) {
            list.scrollBy(0, step < 30 ? 60 : -60);
            layOut(list);
        }

        // Recycling a row view must not write one item's text into another item.
        for (int i = 0; i < items.size(); i++) {
            assertEquals("value " + i, items.get(i).getValue());
        }
    }

    @Test
    public void aBabyNeedsANameAndABirthDateThatIsNotInTheFuture() {
        openTheDoctorList(uniqueEmail("new"));
        View next = view(R.id.onboard_bottom_left_btn);
        // Next with no doctor chosen is refused with the select-provider toast.
        tapForToast(next, string(R.string.please_select_provider));
        tap(row(R.id.onboard_options_recycler, 0, R.id.single_select_view));
        tap(next);
        assertEquals(string(R.string.your_newborn), text(R.id.onboard_options_title));

        ((EditText) row(R.id.onboard_options_recycler, 0, R.id.field_entry_edit)).setText("L");
        // A one-letter name fails the name rule.
        tapForToast(next, string(R.string.please_enter_child_name));
        ((EditText) row(R.id.onboard_options_recycler, 0, R.id.field_entry_edit)).setText("Liam");
        // A name without a birth date fails the birthdate rule.
        tapForToast(next, string(R.string.please_choose_birthdate));

        // Row 5 opens the date dialog.
        tap(row(R.id.onboard_options_recycler, 5, R.id.single_select_view));
        // Toasts are cleared so the wait sees only the one caused by the future date.
        ShadowToast.reset();
        // −2 days ago is two days ahead, a future date.
        pickDate(-2);
        waitForToast(string(R.string.sorry_future_date));
        // The refused date is not kept, so finishing still asks for a birth date and nothing is
        // registered.
        tapForToast(view(R.id.onboard_bottom_right_btn), string(R.string.please_choose_birthdate));
        assertFalse(SettingsHelper.getInstance().getRegistered());
    }

    /** Starts after accepted terms and fills a valid profile up to the doctor list. */
    private void openTheDoctorList(String email) {
        SettingsHelper.getInstance().setTermsPrivacy(true);
        // The practice data is awaited before launch, ahead of reaching the doctor list step.
        awaitPracticeData();
        launch();
        tap(R.id.onboard_login_create_profile);
        // "pass1" meets the four-character minimum and matches its confirmation.
        fillProfile("Sam Parent", email, "5550002222", "pass1", "pass1");
        tap(R.id.onboard_bottom_left_btn);
        waitFor("the doctor list", () -> string(R.string.your_doctor).equals(text(R.id.onboard_options_title)));
    }

    private void fillProfile(String name, String email, String phone, String password, String confirm) {
        // The order follows form rows 0 to 4: name, email, phone, password, confirmation.
        String[] values = {name, email, phone, password, confirm};
        for (int i = 0; i < values.length; i++) {
            ((EditText) row(R.id.onboard_options_recycler, i, R.id.field_entry_edit)).setText(values[i]);
        }
    }

    /** Fills the baby step: name, Boy (row 2) or Girl (row 3), and a birth date days ago. */
    private Date addBaby(String name, int genderRow, int ageDays) {
        ((EditText) row(R.id.onboard_options_recycler, 0, R.id.field_entry_edit)).setText(name);
        tap(row(R.id.onboard_options_recycler, genderRow, R.id.single_select_view));
        // Row 5 opens the date dialog that pickDate fills.
        tap(row(R.id.onboard_options_recycler, 5, R.id.single_select_view));
        return pickDate(ageDays);
    }

    /** Picks the date that many days ago in the date dialog. */
    static Date pickDate(int daysAgo) {
        // A negative count gives a future date.
        Date date = daysAgo(daysAgo);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The date dialog is taken as the latest shown dialog, so it must already be open when
        // this is called.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as updateDate expects.
        dialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        return date;
    }

    private void assertLoginShown() {
        // The sign-in state means an expanded sheet, the login view showing, and the sign-in
        // title.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(view(R.id.onboarding_layout)).getState());
        assertEquals(View.VISIBLE, view(R.id.onboard_login_view).getVisibility());
        assertEquals(string(R.string.sign_in), text(R.id.onboard_options_title));
    }
}

package com.brivirix.myuvp;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

import com.brivirix.myuvp.helpers.SettingsHelper;

import org.junit.Test;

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
        assertFalse(SettingsHelper.getInstance().getTermsPrivacy());

        tap(dialogView("terms_dialog", R.id.terms_accept_btn));

        assertTrue(SettingsHelper.getInstance().getTermsPrivacy());
        assertNull(dialogView("terms_dialog", R.id.terms_accept_btn));
        assertLoginShown();
    }

    @Test
    public void theTermsViewAcceptsLikeTheDialogAndCancelAsksAgainAtTheNextTab() {
        launch();
        tap(dialogView("terms_dialog", R.id.terms_cancel_btn));
        assertNull(dialogView("terms_dialog", R.id.terms_cancel_btn));

        tap(R.id.tab_library);
        tap(dialogView("terms_dialog", R.id.terms_view_btn));
        idleFor(200);
        assertNotNull(dialogView("terms_view", R.id.terms_content));
        assertFalse(SettingsHelper.getInstance().getTermsPrivacy());

        tap(dialogView("terms_view", R.id.terms_fragment_accept));

        assertNull(dialogView("terms_view", R.id.terms_content));
        assertTrue(SettingsHelper.getInstance().getTermsPrivacy());
        assertLoginShown();
    }

    private void assertLoginShown() {
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(view(R.id.onboarding_layout)).getState());
        assertEquals(View.VISIBLE, view(R.id.onboard_login_view).getVisibility());
        assertEquals(string(R.string.sign_in), text(R.id.onboard_options_title));
    }
}

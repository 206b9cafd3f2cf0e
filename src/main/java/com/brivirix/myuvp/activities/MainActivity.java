/*
 * Runs the app's single screen, which pairs a five-tab bottom bar that swaps fragments into one
 * content container with a bottom-sheet onboarding flow covering terms, sign-in and sign-up. The
 * sheet's buttons and list rows are shared by every onboarding step, and each click dispatches on
 * onboardMode, which moves from login or forgot through register, doctor and child. Registration
 * fills newUser step by step, checks with Parse that the email is free, signs up at the end and
 * then writes the user and children through DataHelper and SettingsHelper. A local broadcast
 * carrying the LOGOUT action clears stored user data and reopens the sheet.
 */
package com.brivirix.myuvp.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.parse.FindCallback;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.RequestPasswordResetCallback;
import com.parse.SignUpCallback;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;
import com.roughike.bottombar.TabSelectionInterceptor;
import com.brivirix.myuvp.R;
import com.brivirix.myuvp.adapters.OnBoardRecyclerAdapter;
import com.brivirix.myuvp.enums.Gender;
import com.brivirix.myuvp.enums.OnBoardMode;
import com.brivirix.myuvp.enums.RowType;
import com.brivirix.myuvp.fragments.BabyFragment;
import com.brivirix.myuvp.fragments.DateSelectDialog;
import com.brivirix.myuvp.fragments.DoctorFragment;
import com.brivirix.myuvp.fragments.HomeFragment;
import com.brivirix.myuvp.fragments.LibraryFragment;
import com.brivirix.myuvp.fragments.MenuFragment;
import com.brivirix.myuvp.fragments.TermsDialog;
import com.brivirix.myuvp.fragments.TermsFragment;
import com.brivirix.myuvp.helpers.DataHelper;
import com.brivirix.myuvp.helpers.FragName;
import com.brivirix.myuvp.helpers.LockBottomSheetBehavior;
import com.brivirix.myuvp.helpers.N9Utilities;
import com.brivirix.myuvp.helpers.SettingsHelper;
import com.brivirix.myuvp.interfaces.OnDateSelectListener;
import com.brivirix.myuvp.interfaces.OnDialogDismissListener;
import com.brivirix.myuvp.interfaces.OnSelectionListener;
import com.brivirix.myuvp.interfaces.RecyclerEventListener;
import com.brivirix.myuvp.models.Child;
import com.brivirix.myuvp.models.Doctor;
import com.brivirix.myuvp.models.Item;
import com.brivirix.myuvp.models.User;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity implements
        RecyclerEventListener,
        OnDialogDismissListener,
        OnDateSelectListener,
        OnSelectionListener {

    /**
     * Action string for the local broadcast that mMessageReceiver listens for; it is registered in
     * onCreate and triggers initiateLogout.
     */
    public static final String LOGOUT = "uvp_logout";
    private static final String TAG = "MainActivity";

    private BottomBar bottomBar;
    /**
     * Set by showOnBoardingView and used afterwards by dismissOnboarding to collapse the sheet.
     */
    private LockBottomSheetBehavior bottomSheetBehavior;
    /**
     * Renders the shared options list; its state is switched with setState each time the
     * onboarding step changes.
     */
    private OnBoardRecyclerAdapter onBoardingAdapter;
    private RelativeLayout onBoardingLayout, onBoardingLoginView;
    private TextView onBoardingTitle;
    @BindView(R.id.onboard_bottom_left_btn)
    Button leftButton;
    @BindView(R.id.onboard_bottom_right_btn)
    Button rightButton;
    @BindView(R.id.onboard_login_forgot)
    Button forgotButton;
    @BindView(R.id.onboard_login_cancel)
    Button cancelButton;
    @BindView(R.id.onboard_login_create_profile)
    Button createProfileButton;
    @BindView(R.id.onboard_login_pwd_label)
    TextView passwordLabel;
    @BindView(R.id.onboard_login_email_field)
    EditText emailField;
    @BindView(R.id.onboard_login_pwd_field)
    EditText passwordField;
    @BindView(R.id.main_progress)
    ProgressBar progress;

    /**
     * Current onboarding step; the left button, list clicks and the forgot button all branch on
     * it, so each build or show method must set it before the user can act.
     */
    private OnBoardMode onboardMode;
    /**
     * Index of the tab whose fragment is showing; 99 matches no tab (0 to 4), so the first
     * changeFragment call never returns early.
     */
    private int selectedTab = 99;

    /**
     * Profile under construction during sign-up, also reused by setupUser on sign-in; it is
     * created by buildRegisterList, which showOnBoardingView calls before showLogin, so it exists
     * before any login or registration callback runs.
     */
    private User newUser;

    /**
     * Rows shown by the onboarding list; their order is fixed per step and read by index
     * elsewhere, for example positions 0 to 4 in validateRegistration and 2, 3 and 5 in the child
     * step.
     */
    private List<Item> options;
    /**
     * Parallel to options in the doctor step: row i of the list is doctors.get(i), which is how a
     * row click maps to a doctor id.
     */
    private List<Doctor> doctors = new ArrayList<>();

    /**
     * Child currently being entered in the child step; validateChildAddition copies the name into
     * it and dateSelected sets the birth date.
     */
    private Child child;

    /**
     * Kept so dismissOnboarding can tell the home screen registration finished and logout can
     * clear its reminders; it is replaced each time the home tab is rebuilt.
     */
    private HomeFragment homeFragment;

    private ParseUser user;
    /**
     * Guards showTermsDialog so repeated tab taps don't stack terms dialogs; it is reset when the
     * dialog reports a selection.
     */
    private boolean termsShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Tints the spinner with the primary colour using SRC_IN so the drawable's shape is kept
        // while its colour is replaced.
        progress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

        onBoardingLayout = findViewById(R.id.onboarding_layout);
        onBoardingTitle = onBoardingLayout.findViewById(R.id.onboard_options_title);

        RecyclerView onBoardingRecycler = onBoardingLayout.findViewById(R.id.onboard_options_recycler);
        onBoardingLoginView = onBoardingLayout.findViewById(R.id.onboard_login_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Rows change content but the list occupies a fixed area inside the sheet, so size
        // recalculation on updates is skipped.
        onBoardingRecycler.setHasFixedSize(true);
        onBoardingRecycler.setLayoutManager(linearLayoutManager);

        options = new ArrayList<>();
        onBoardingAdapter = new OnBoardRecyclerAdapter(this, this, options);
        onBoardingRecycler.setAdapter(onBoardingAdapter);

        bottomBar = findViewById(R.id.bottomBar);
        // Maps each tab id to its fragment; the trailing false stops the listener from firing for
        // the initially selected tab, since onResume selects and loads the home tab itself.
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                if (tabId == R.id.tab_home) {
                    changeFragment(FragName.HOME);
                }

                if (tabId == R.id.tab_library) {
                    changeFragment(FragName.LIBRARY);
                }

                if (tabId == R.id.tab_doctor) {
                    changeFragment(FragName.DOCTOR);
                }

                if (tabId == R.id.tab_baby) {
                    changeFragment(FragName.BABY);
                }

                if (tabId == R.id.tab_menu) {
                    changeFragment(FragName.MENU);
                }
            }
        }, false);

        // Returning true cancels the bar's own selection every time, so a tap first has to pass
        // the gates below: terms not accepted shows the terms dialog, not registered shows the
        // onboarding sheet, and only a registered user gets the tab selected by position.
        bottomBar.setTabSelectionInterceptor(new TabSelectionInterceptor() {
            @Override
            public boolean shouldInterceptTabSelection(@IdRes int oldTabId, @IdRes int newTabId) {

                if (!SettingsHelper.getInstance().getTermsPrivacy()) {
                    showTermsDialog();
                } else {
                    if (!SettingsHelper.getInstance().getRegistered()) {
                        showOnBoardingView();
                    } else {
                        if (newTabId == R.id.tab_home) {
                            bottomBar.selectTabAtPosition(0);
                        }

                        if (newTabId == R.id.tab_library) {
                            bottomBar.selectTabAtPosition(1);
                        }

                        if (newTabId == R.id.tab_doctor) {
                            bottomBar.selectTabAtPosition(2);
                        }

                        if (newTabId == R.id.tab_baby) {
                            bottomBar.selectTabAtPosition(3);
                        }

                        if (newTabId == R.id.tab_menu) {
                            bottomBar.selectTabAtPosition(4);
                        }
                    }
                }

                return true;
            }
        });

        // First launch goes to terms or onboarding; a registered user instead gets the legacy-user
        // migration run after a 10 second delay.
        if (!SettingsHelper.getInstance().getRegistered()) {
            if (SettingsHelper.getInstance().getTermsPrivacy()) {
                showOnBoardingView();
            } else {
                showTermsDialog();
            }
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DataHelper.getInstance().migrateLegacyUser();
                }
            }, 10000);
        }

        // Paired with the unregister in onDestroy so the receiver doesn't outlive the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter(LOGOUT));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @OnClick(R.id.onboard_login_cancel)
    void onCancelSelected() {
        showLogin();
    }

    /**
     * The same button reads "forgot password" in login mode and "back to login" in forgot mode, so
     * it toggles between those two screens.
     */
    @OnClick(R.id.onboard_login_forgot)
    void onForgotSelected() {
        if (onboardMode == OnBoardMode.login) {
            showForgot();
        } else {
            showLogin();
        }
    }

    /**
     * Hides the login form and rebuilds the five registration rows; buildRegisterList switches
     * onboardMode to register.
     */
    @OnClick(R.id.onboard_login_create_profile)
    void onCreateProfileSelected() {
        onBoardingLoginView.setVisibility(View.GONE);
        onBoardingTitle.setText(getString(R.string.create_profile));
        leftButton.setText(getString(R.string.next));
        cancelButton.setVisibility(View.VISIBLE);
        buildRegisterList();
    }

    /**
     * Main action of the sheet; what it does depends on the step, and every step validates first
     * so invalid input only shows a toast.
     */
    @OnClick(R.id.onboard_bottom_left_btn)
    void onLeftSelected() {
        if (onboardMode == OnBoardMode.login) {
            if (validateLogin()) {
                loginUser();
            }
        } else if (onboardMode == OnBoardMode.forgot) {
            if (validateForgot()) {
                resetPassword();
            }
        } else if (onboardMode == OnBoardMode.register) {
            if (validateRegistration()) {
                registerUser();
            }
        } else if (onboardMode == OnBoardMode.doctor) {
            if (validateDoctorSelection()) {
                saveDoctorSelection();
            }
        } else if (onboardMode == OnBoardMode.child) {
            // validateChildAddition returns 2 for a complete entry, 1 when the birth date is
            // missing and 0 when the name is too short; on success the child is kept in newUser
            // and the form is cleared for another baby.
            if (validateChildAddition() == 2) {
                addChild(child);
                resetChildEntries();
                showToast(this, getString(R.string.child_added), false);
            } else {
                if (validateChildAddition() == 1) {
                    showToast(this, getString(R.string.please_choose_birthdate), true);
                } else {
                    showToast(this, getString(R.string.please_enter_child_name), true);
                }
            }
        }
    }

    /**
     * The right button is only visible in the child step (buildAddChildList shows it, showLogin
     * hides it), so this always means finish.
     */
    @OnClick(R.id.onboard_bottom_right_btn)
    void onRightSelected() {
        saveChildAddition();
    }

    @OnEditorAction(R.id.onboard_login_email_field)
    boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Moves focus from email to password; showLogin sets the email field's IME action to NEXT
        // so this branch fires in login mode.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            passwordField.requestFocus();
            return true;
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume; changeFragment returns early when the home tab is already current,
        // so resuming on home doesn't rebuild the fragment.
        bottomBar.selectTabAtPosition(0);
        changeFragment(FragName.HOME);
    }

    @Override
    public void onBackPressed() {
        // With a single back stack entry, popping would empty the content area, so the task is
        // sent to the background instead.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            hideApplication();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its view inflation hooks apply to this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void optionClicked(Object item, int position) {

    }

    @Override
    public void recyclerViewListClicked(View v, int position) {
        // Doctor Selection
        if (onboardMode == OnBoardMode.doctor) {
            // Single selection: every row is cleared before the clicked one is marked, then the
            // chosen doctor's id and rendered title are stored on newUser.
            for (Item localItem : options) {
                localItem.setSelected(false);
            }

            options.get(position).setSelected(true);
            onBoardingAdapter.setItems(options);

            newUser.setSelectedDoctorId(doctors.get(position).getId());
            newUser.setSelectedDoctorName(doctors.get(position).getTitle().getRendered());
        }

        // Child Entry
        if (onboardMode == OnBoardMode.child) {
            // Positions follow buildAddChildList: 2 is Boy, 3 is Girl and 5 is the birth date row;
            // clicking the gender that is already selected changes nothing.
            if (position == 2) {
                if (!options.get(position).isSelected()) {
                    child.setGender(Gender.male);
                    options.get(position).setSelected(true);
                    options.get(position + 1).setSelected(false);
                    onBoardingAdapter.notifyDataSetChanged();
                }
            } else if (position == 3) {
                if (!options.get(position).isSelected()) {
                    child.setGender(Gender.female);
                    options.get(position).setSelected(true);
                    options.get(position - 1).setSelected(false);
                    onBoardingAdapter.notifyDataSetChanged();
                }
            } else if (position == 5) {
                showDatePicker();
            }
        }
    }

    @Override
    public void itemClicked(Object item, int position) {
        // Hides the soft keyboard when a registration row is clicked, if a view currently has
        // focus.
        if (onboardMode == OnBoardMode.register) {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void dialogDismissedWithSelection(DialogFragment dialog, int selection) {
        // For TermsDialog, selection 0 means accept and selection 1 opens the full terms, shown
        // after a 200 ms delay.
        if (dialog instanceof TermsDialog) {
            termsShown = false;

            if (selection == 0) {
                SettingsHelper.getInstance().setTermsPrivacy(true);

                // From Android M onward, calendar permissions are requested at runtime first;
                // checkCalendarPermissions opens onboarding whatever the user grants.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkCalendarPermissions();
                } else {
                    showOnBoardingView();
                }
            }

            if (selection == 1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTermsView();
                    }
                }, 200);

            }
        }

        // Accepting in the full terms view marks terms as accepted and opens onboarding directly,
        // without the permission request.
        if (dialog instanceof TermsFragment) {
            if (selection == 0) {
                SettingsHelper.getInstance().setTermsPrivacy(true);
                showOnBoardingView();
            }
        }
    }

    @Override
    public void dialogDismissed(DialogFragment dialog) {

    }

    @Override
    public void dateSelected(DatePicker picker, int day, int month, int year) {

        // Calendar.getInstance() carries the current time of day, so choosing today gives a time
        // that is not after the new Date() built just afterwards, and today is accepted while
        // tomorrow is rejected.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        if (!calendar.getTime().after(new Date())) {
            child.setDateOfBirth(calendar.getTime());
            // The pattern gives the full month name, two-digit day and four-digit year, and the
            // text replaces the label of row 5, the birth date row.
            DateFormat df = new SimpleDateFormat("MMMM dd, yyyy");
            String date = df.format(calendar.getTime());

            options.get(5).setName(date);
            onBoardingAdapter.notifyItemChanged(5);
        } else {
            showToast(this, getString(R.string.sorry_future_date), true);
        }
    }

    @Override
    public void onSelection(int id) {
        // Fragments pass a tab position from 0 to 4 here to switch tabs.
        bottomBar.selectTabAtPosition(id);
    }

    /**
     * Search text to open the library with; changeFragment passes it to the new LibraryFragment
     * and then empties it, so it applies to one library visit only.
     */
    private String searchQuery = "";

    /**
     * Only id 1, the library tab, is handled; the object must be a String or the cast throws.
     */
    @Override
    public void onSelectionWithObject(int id, Object object) {
        if (id == 1) {
            searchQuery = (String) object;
            bottomBar.selectTabAtPosition(1);
        }
    }

    /**
     * Replaces the content fragment for the tab unless that tab is already current; the HOME and
     * MENU fragments get this activity as their selection listener so they can switch tabs.
     */
    private void changeFragment(FragName fragmentName) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        switch (fragmentName) {
            case HOME:
                if (selectedTab == 0) {
                    return;
                }
                homeFragment = new HomeFragment();
                homeFragment.onSelectionListener = this;
                transaction.replace(R.id.content_main, homeFragment);
                selectedTab = 0;
                break;

            case LIBRARY:
                if (selectedTab == 1) {
                    return;
                }
                transaction.replace(R.id.content_main, LibraryFragment.newInstance(searchQuery));
                selectedTab = 1;
                searchQuery = "";
                break;

            case DOCTOR:
                if (selectedTab == 2) {
                    return;
                }
                transaction.replace(R.id.content_main, new DoctorFragment());
                selectedTab = 2;
                break;

            case BABY:
                if (selectedTab == 3) {
                    return;
                }
                transaction.replace(R.id.content_main, new BabyFragment());
                selectedTab = 3;
                break;

            case MENU:
                if (selectedTab == 4) {
                    return;
                }
                MenuFragment menuFragment = new MenuFragment();
                menuFragment.onSelectionListener = this;
                transaction.replace(R.id.content_main, menuFragment);
                selectedTab = 4;
                break;
        }

        // Every switch is added to the back stack; when the stack already holds more than one
        // entry, the topmost is popped first so tab switches don't keep adding entries.
        transaction.addToBackStack(null);

        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        }

        transaction.commit();
    }

    /**
     * Handles the LOGOUT broadcast: resets the bar to the home tab, then runs the delayed logout.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            bottomBar.selectTabAtPosition(0);
            initiateLogout();
        }
    };

    private void hideApplication() {
        moveTaskToBack(true);
    }

    private void showOnBoardingView() {
        // The cast requires the sheet's layout to use LockBottomSheetBehavior.
        bottomSheetBehavior = (LockBottomSheetBehavior) BottomSheetBehavior.from(onBoardingLayout);

        // Only acts when the sheet is hidden or collapsed, so calling this again while the sheet
        // is open doesn't reset the user's input.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN ||
                bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            // Builds the registration rows (which also creates newUser) before showLogin puts the
            // login form on top and sets onboardMode to login.
            buildRegisterList();

            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            showLogin();

            bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Any drag snaps the sheet back to expanded, so the user can't swipe
                    // onboarding away; only dismissOnboarding collapses it.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
        }
    }

    private void showTermsDialog() {
        if (!termsShown) {
            termsShown = true;
            TermsDialog termsDialog = new TermsDialog();
            termsDialog.listener = this;
            termsDialog.show(getSupportFragmentManager(), "terms_dialog");
        }
    }

    private void showTermsView() {
        // The tag lookup keeps a second terms view from being opened while one is already showing.
        if (getSupportFragmentManager().findFragmentByTag("terms_view") == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();

            TermsFragment termsFragment = new TermsFragment();
            termsFragment.listener = this;
            termsFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragmentTheme);
            termsFragment.show(transaction, "terms_view");
        }
    }

    /**
     * Resets the sheet to the sign-in form: clears both fields, restores the login labels, hides
     * the cancel and finish buttons and raises the login view above the list.
     */
    private void showLogin() {
        emailField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        passwordField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        createProfileButton.setVisibility(View.VISIBLE);
        forgotButton.setText(getString(R.string.forgot_password));
        cancelButton.setVisibility(View.INVISIBLE);
        leftButton.setText(getString(R.string.login));
        rightButton.setVisibility(View.GONE);
        emailField.setText("");
        passwordField.setText("");
        passwordLabel.setVisibility(View.VISIBLE);
        passwordField.setVisibility(View.VISIBLE);

        onboardMode = OnBoardMode.login;
        onBoardingTitle.setText(getString(R.string.sign_in));

        onBoardingLoginView.bringToFront();
        onBoardingLoginView.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses the login form for password recovery by hiding the password row; the left button now
     * triggers resetPassword.
     */
    private void showForgot() {
        onboardMode = OnBoardMode.forgot;
        emailField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        emailField.setText("");
        passwordField.setText("");
        onBoardingTitle.setText(getString(R.string.password_recovery));
        leftButton.setText(getString(R.string.submit_email));
        passwordLabel.setVisibility(View.GONE);
        passwordField.setVisibility(View.GONE);
        createProfileButton.setVisibility(View.INVISIBLE);
        forgotButton.setText(getString(R.string.back_to_login));
    }

    private void loginUser() {
        toggleProgress(true);

        // Email and password are trimmed before sending; on success the spinner stays up until
        // setupUser's child query finishes.
        ParseUser.logInInBackground(emailField.getText().toString().trim(), passwordField.getText().toString().trim(), new LogInCallback() {
            @Override
            public void done(ParseUser user, ParseException e) {
                if (user != null) {
                    setupUser(user);

                } else {
                    toggleProgress(false);
                    showToast(MainActivity.this, getString(R.string.login_error), true);
                }
            }
        });
    }

    /**
     * Copies the Parse account into newUser, saves it locally and marks the user registered, then
     * loads the user's children from the Child class by parentId before closing onboarding.
     */
    private void setupUser(ParseUser parseUser) {
        DataHelper.getInstance().realmInstanceCount();

        newUser.setId(parseUser.getObjectId());
        // Each field is read with get and toString or a cast, so the account must have name,
        // phone, username, doctor, doctorId and emailNotify set.
        newUser.setName(parseUser.get("name").toString());
        newUser.setPhone(parseUser.get("phone").toString());
        newUser.setEmail(parseUser.get("username").toString());
        newUser.setSelectedDoctorName(parseUser.get("doctor").toString());
        newUser.setSelectedDoctorId((Integer) parseUser.get("doctorId"));
        // The password comes from the form, not from Parse, and is stored through SettingsHelper.
        newUser.setPwd(passwordField.getText().toString().trim());

        boolean emailNotify = (Boolean) parseUser.get("emailNotify");

        SettingsHelper.getInstance().setEmailNotify(emailNotify);
        DataHelper.getInstance().createUser(newUser);
        SettingsHelper.getInstance().setPass(newUser.getPwd());
        SettingsHelper.getInstance().setUserId(newUser.getId());
        SettingsHelper.getInstance().setRegistered(true);

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Child");
        query.whereEqualTo("parentId", newUser.getId());
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                toggleProgress(false);

                if (e == null) {
                    if (objects.size() > 0) {
                        for (ParseObject object : objects) {
                            Child child = new Child();

                            child.setName(object.getString("name"));
                            child.setParentId(object.getString("parentId"));
                            child.setRemoteId(object.getObjectId());

                            // Gender is stored remotely as an int: 0 maps to male and any other
                            // value to female.
                            if (object.getInt("gender") == 0) {
                                child.setGender(Gender.male);
                            } else {
                                child.setGender(Gender.female);
                            }
                            child.setDateOfBirth(object.getDate("dateOfBirth"));
                            DataHelper.getInstance().addChild(child, true);
                        }
                        // Onboarding is closed in every outcome, including a failed query, in
                        // which case the user is signed in without children.
                        dismissOnboarding();
                    } else {
                        dismissOnboarding();
                    }
                } else {
                    e.printStackTrace();
                    dismissOnboarding();
                }
            }
        });
    }

    private void resetPassword() {
        toggleProgress(true);

        // On success the confirmation toast is shown and the form returns to login after 2
        // seconds; on failure it stays in recovery mode.
        ParseUser.requestPasswordResetInBackground(emailField.getText().toString().trim(), new RequestPasswordResetCallback() {
            @Override
            public void done(ParseException e) {
                toggleProgress(false);
                if (e != null) {
                    showToast(MainActivity.this, getString(R.string.error_try_again), true);
                    return;
                }
                showToast(MainActivity.this, getString(R.string.reset_password_request), true);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLogin();
                    }
                }, 2000);
            }
        });
    }

    /**
     * Starts a fresh sign-up: clears the rows and replaces newUser, which also drops any children
     * added earlier.
     */
    private void buildRegisterList() {
        options.clear();
        newUser = new User();

        onboardMode = OnBoardMode.register;

        Item name = new Item();
        name.setName(getString(R.string.first_name));
        name.setType(RowType.FieldEntry.ordinal());
        name.setValue("");

        Item email = new Item();
        email.setName(getString(R.string.email));
        email.setType(RowType.FieldEntry.ordinal());
        email.setValue("");

        Item phone = new Item();
        phone.setName(getString(R.string.phone));
        phone.setType(RowType.FieldEntry.ordinal());
        phone.setValue("");

        Item password = new Item();
        password.setName(getString(R.string.enter_password));
        password.setType(RowType.FieldEntry.ordinal());
        password.setValue("");

        Item passwordConfirm = new Item();
        passwordConfirm.setName(getString(R.string.confirm_password));
        passwordConfirm.setType(RowType.FieldEntry.ordinal());
        passwordConfirm.setValue("");

        // Order matters: validateRegistration reads these rows by index 0 to 4 as name, email,
        // phone, password and confirmation.
        options.add(name);
        options.add(email);
        options.add(phone);
        options.add(password);
        options.add(passwordConfirm);

        onBoardingAdapter.setState(OnBoardMode.register);
        onBoardingAdapter.setItems(options);
        onBoardingAdapter.notifyDataSetChanged();
    }

    private void buildDoctorList() {
        options.clear();

        // Doctors come from local data; one SingleSelect row is added per doctor in the same
        // order, keeping options and doctors aligned.
        doctors = DataHelper.getInstance().getDoctors();

        for (Doctor doctor : doctors) {
            Item item = new Item(doctor.getTitle().getRendered(), RowType.SingleSelect.ordinal());
            options.add(item);
        }

        onBoardingTitle.setText(getString(R.string.your_doctor));
        onboardMode = OnBoardMode.doctor;
        onBoardingAdapter.setState(OnBoardMode.doctor);
        onBoardingAdapter.setItems(options);
        onBoardingAdapter.notifyDataSetChanged();
    }

    private void buildAddChildList() {
        // A new child starts as male with an empty name, which matches the Boy row being created
        // selected below.
        child = new Child();
        child.setName("");
        child.setGender(Gender.male);
        options.clear();

        onBoardingTitle.setText(getString(R.string.your_newborn));

        onboardMode = OnBoardMode.child;

        Item childName = new Item("First Name", RowType.FieldEntry.ordinal());
        options.add(childName);

        Item genderHeader = new Item("Gender", RowType.Header.ordinal());
        options.add(genderHeader);

        Item male = new Item("Boy", RowType.SingleSelect.ordinal(), true, true);
        options.add(male);

        Item female = new Item("Girl", RowType.SingleSelect.ordinal(), false, true);
        options.add(female);

        Item dateHeader = new Item("Birth Date", RowType.Header.ordinal());
        options.add(dateHeader);

        Item dateSelect = new Item("Select to choose a date", RowType.SingleSelect.ordinal());
        options.add(dateSelect);

        onBoardingAdapter.setState(OnBoardMode.child);
        onBoardingAdapter.setItems(options);

        // Left adds the current baby and starts another; right (finish) goes through
        // saveChildAddition.
        leftButton.setText(getString(R.string.add_another_baby));
        leftButton.setBackgroundResource(R.drawable.button_blue);
        rightButton.setText(getString(R.string.finish));
        rightButton.setVisibility(View.VISIBLE);
    }

    private void showDatePicker() {
        DateSelectDialog dateSelectDialog = new DateSelectDialog();
        dateSelectDialog.listener = this;

        // Reopening the picker starts from the birth date already chosen for this child.
        if (child != null && child.getDateOfBirth() != null) {
            dateSelectDialog.selectedDate = child.getDateOfBirth();
        }

        dateSelectDialog.show(getFragmentManager(), "date picker");
    }

    private boolean validateLogin() {
        // The email is checked after trimming, while the password check uses the untrimmed length
        // and only requires one character.
        if (!N9Utilities.isValidEmail(emailField.getText().toString().trim())) {
            showToast(this, getString(R.string.please_enter_valid_email), true);
            return false;
        } else if (passwordField.getText().length() > 0) {

            return true;
        } else {
            showToast(this, getString(R.string.please_enter_password), true);
            return false;
        }
    }

    private boolean validateForgot() {
        if (!N9Utilities.isValidEmail(emailField.getText().toString().trim())) {
            showToast(this, getString(R.string.please_enter_valid_email), true);
            return false;
        } else {

            return true;
        }
    }

    /**
     * Copies the row values into newUser, then checks them in order and toasts only the first
     * failure: name longer than one character, a valid email, phone of at least 10 characters,
     * both passwords at least 4 characters, then equality.
     */
    private boolean validateRegistration() {
        newUser.setName(options.get(0).getValue());
        newUser.setEmail(options.get(1).getValue());
        newUser.setPhone(options.get(2).getValue());
        newUser.setPwd(options.get(3).getValue());
        newUser.setPwdConfirm(options.get(4).getValue());

        if (newUser.getName() != null && newUser.getName().length() > 1) {
            if (newUser.getEmail() != null && N9Utilities.isValidEmail(newUser.getEmail())) {
                if (newUser.getPhone() != null && newUser.getPhone().length() >= 10) {
                    if (newUser.getPwd() != null && newUser.getPwd().length() >= 4) {
                        if (newUser.getPwdConfirm() != null && newUser.getPwdConfirm().length() >= 4) {
                            if (newUser.getPwd().equals(newUser.getPwdConfirm())) {
                                return true;
                            } else {
                                showToast(this, "Passwords don't match.", true);
                            }
                        } else {
                            showToast(this, "Please confirm your password.", true);
                        }
                    } else {
                        showToast(this, "Password must be a minimum of 4 characters.", true);
                    }
                } else {
                    showToast(this, "Please enter a valid phone number.", true);
                }
            } else {
                showToast(this, "Please enter a valid email.", true);
            }
        } else {
            showToast(this, "Please enter your name.", true);
        }
        return false;
    }

    /**
     * At least one doctor row must be selected; an empty doctor list always fails.
     */
    private boolean validateDoctorSelection() {
        for (Item item : options) {
            if (item.isSelected()) {
                return true;
            }
        }

        showToast(this, getString(R.string.please_select_provider), true);
        return false;
    }

    /**
     * Also copies the name row into child as a side effect; a null value keeps the previous name.
     * For example, "Al" with no birth date gives 1, and "A" gives 0 whatever the date.
     */
    private int validateChildAddition() {
        if (options.get(0).getValue() != null) {
            child.setName(options.get(0).getValue());
        }

        if (child.getName().length() > 1) {
            if (child.getDateOfBirth() != null) {
                return 2;           // VALID
            } else {
                return 1;           // NO DATE
            }
        } else {
            return 0;               // NO NAME
        }
    }

    /**
     * buildAddChildList creates a new Child again and rebuilds all six rows, so the form returns
     * to its defaults.
     */
    private void resetChildEntries() {
        child = new Child();
        child.setName("");
        child.setGender(Gender.male);
        buildAddChildList();
    }

    /**
     * Only checks that the email is unused; the Parse account itself is created in
     * completeRegistration after the doctor and child steps.
     */
    private void registerUser() {
        toggleProgress(true);

        // Check whether the email is already registered
        ParseQuery<ParseObject> query = ParseQuery.getQuery("_User");
        query.whereEqualTo("username", newUser.getEmail());
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                toggleProgress(false);

                if (e == null) {
                    // This email address is already registered
                    if (objects.size() > 0) {
                        showToast(MainActivity.this, getString(R.string.email_already_registered), true);

                    } else {
                        // No error and no email address found, continue with doctor selection
                        buildDoctorList();              // NEXT STEP
                    }
                } else {
                    e.printStackTrace();
                    showToast(MainActivity.this, getString(R.string.error_creating_profile), true);
                }
            }
        });
    }

    private void saveDoctorSelection() {
        // The selected doctor was already stored on newUser by the row click, so this step just
        // advances.
        buildAddChildList();            // MOVE TO NEXT STEP
    }

    /**
     * If children were already added and the current entry is incomplete, the user confirms
     * finishing without it; a complete entry is added before finishing; with no children yet, a
     * complete entry is required. For example, one baby added and an empty form shows the
     * confirmation dialog.
     */
    private void saveChildAddition() {
        if (newUser.getChildren().size() > 0 && validateChildAddition() != 2) {
            showChildConfirmDialog();
        } else if (newUser.getChildren().size() > 0 && validateChildAddition() == 2) {
            addChild(child);
            showToast(this, getString(R.string.child_added), false);
            completeRegistration();
        } else {
            if (newUser.getChildren().size() == 0) {
                if (validateChildAddition() == 2) {
                    addChild(child);
                    showToast(this, getString(R.string.child_added), false);
                    completeRegistration();
                } else if (validateChildAddition() == 1) {
                    showToast(this, getString(R.string.please_choose_birthdate), true);
                } else {
                    showToast(this, getString(R.string.please_enter_child_name), true);
                }
            }
        }
    }

    /**
     * Children are only kept on newUser until completeRegistration stores them with the parent id.
     */
    private void addChild(Child child) {
        newUser.getChildren().add(child);
    }

    private void showChildConfirmDialog() {
        AlertDialog.Builder builder;

        // From Lollipop on, the device's light alert theme is used for the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }

        builder.setTitle(getString(R.string.unsaved_child))
                .setMessage(getString(R.string.finished_adding_children))
                .setPositiveButton(getString(R.string.im_done), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        completeRegistration();            // FINISH
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Do Nothing
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    private void toggleProgress(final boolean show) {
        // Posted to the main looper so Parse callbacks can call this from any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                if (show) {
                    progress.setVisibility(View.VISIBLE);
                    progress.bringToFront();
                } else {
                    progress.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void checkCalendarPermissions() {
        // Both calendar permissions are requested together; onboarding opens once the check
        // completes, whatever the result.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.WRITE_CALENDAR,
                        Manifest.permission.READ_CALENDAR
                )
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        showOnBoardingView();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // When a rationale would be shown, the request continues without one.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    private void showToast(final Context context, final String text, final boolean shortDuration) {
        // Posted to the main looper for the same reason as toggleProgress; shortDuration true
        // gives LENGTH_SHORT, false gives LENGTH_LONG, and the toast is centred.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast toast;

                    if (shortDuration) {
                        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                    } else {
                        toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
                    }
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } catch (Exception e) {
                    Log.e(TAG, e.getLocalizedMessage());
                }
            }
        });
    }

    private void completeRegistration() {
        // The email becomes the Parse username and email notifications start enabled.
        user = new ParseUser();
        user.setUsername(newUser.getEmail());
        user.setPassword(newUser.getPwd());

        user.put("name", newUser.getName());
        user.put("phone", newUser.getPhone());
        user.put("emailNotify", true);
        user.put("doctor", newUser.getSelectedDoctorName());
        user.put("doctorId", newUser.getSelectedDoctorId());

        user.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(ParseException e) {
                // On success the new object id becomes the user id, and each child gets it as
                // parentId before being saved locally; on failure the sheet stays on the child
                // step so the user can try finish again.
                if (e == null) {
                    // Complete User Registration
                    newUser.setId(user.getObjectId());

                    DataHelper.getInstance().createUser(newUser);
                    SettingsHelper.getInstance().setUserId(newUser.getId());
                    SettingsHelper.getInstance().setPass(newUser.getPwd());

                    for (Child child : newUser.getChildren()) {
                        child.setParentId(newUser.getId());
                        DataHelper.getInstance().addChild(child, false);
                    }

                    dismissOnboarding();
                } else {
                    showToast(MainActivity.this, getString(R.string.error_creating_profile), true);
                }
            }
        });
    }

    /**
     * Marking the user registered is what lets the tab interceptor pass taps through; the sheet's
     * callback only reacts to dragging, so collapsing here holds.
     */
    private void dismissOnboarding() {
        SettingsHelper.getInstance().setRegistered(true);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        homeFragment.completeRegistration();
    }

    private void initiateLogout() {
        // Runs after a 1 second delay; reminders are cleared while the home fragment still exists
        // and before user data is wiped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (homeFragment != null) {
                    homeFragment.clearReminders();
                }

                toggleProgress(true);
                DataHelper.getInstance().clearUserData();
                // After clearing, the sheet is shown again and terms stay accepted, so the next
                // tab tap leads to onboarding rather than the terms dialog.
                SettingsHelper.getInstance().setRegistered(false);
                toggleProgress(false);
                showOnBoardingView();
                SettingsHelper.getInstance().setTermsPrivacy(true);

                DataHelper.getInstance().realmInstanceCount();
            }
        }, 1000);
    }
}

/*
 * Shows the settings dialog: section headers, one row per stored child, the selected doctor, an
 * email notification toggle and the account email. buildList rebuilds these rows from DataHelper
 * and SettingsHelper when the view is created and when a child dialog closes. Taps arrive through
 * itemClicked, which opens an action dialog for a child, opens a doctor picker, updates the
 * notification flag on Parse, or requests a password reset or signs out. The fragment registers
 * itself as listener on the dialogs it opens, so their results return through dialogDismissed and
 * dialogDismissedWithSelection, which rebuild the list.
 */
package com.brivirix.myuvp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.parse.FindCallback;
import com.parse.LogOutCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.RequestPasswordResetCallback;
import com.parse.SaveCallback;
import com.brivirix.myuvp.R;
import com.brivirix.myuvp.activities.MainActivity;
import com.brivirix.myuvp.adapters.SettingsRecyclerAdapter;
import com.brivirix.myuvp.enums.Mode;
import com.brivirix.myuvp.enums.SettingsRowType;
import com.brivirix.myuvp.helpers.DataHelper;
import com.brivirix.myuvp.helpers.N9Utilities;
import com.brivirix.myuvp.helpers.SettingsHelper;
import com.brivirix.myuvp.interfaces.OnDialogDismissListener;
import com.brivirix.myuvp.interfaces.RecyclerEventListener;
import com.brivirix.myuvp.models.Child;
import com.brivirix.myuvp.models.Doctor;
import com.brivirix.myuvp.models.Item;
import com.brivirix.myuvp.models.User;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends BaseDialogFragment implements OnDialogDismissListener, RecyclerEventListener {
    /**
     * This is the same list instance handed to SettingsRecyclerAdapter, so buildList clears and
     * refills it in place instead of replacing it.
     */
    private List<Item> listItems;
    /**
     * Cached by the last buildList; itemClicked indexes into it by row position.
     */
    private List<Child> children;
    /**
     * The child whose row was last tapped, read by the delete and edit actions after the action
     * dialog returns.
     */
    private Child selectedChild;
    private SettingsRecyclerAdapter settingsRecyclerAdapter;

    /**
     * The user's selected doctor, refreshed by buildList; its id seeds the doctor picker.
     */
    private Doctor doctor;

    public SettingsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.bind(this, view);

        RecyclerView recyclerView = view.findViewById(R.id.settings_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The list must exist before buildList runs, because buildList fills it and notifies the
        // adapter.
        listItems = new ArrayList<>();
        settingsRecyclerAdapter = new SettingsRecyclerAdapter(getContext(), this, listItems);
        recyclerView.setAdapter(settingsRecyclerAdapter);

        buildList();

        return view;
    }

    /**
     * A plain dismissal of any child dialog triggers a full rebuild, so changes made there appear.
     */
    @Override
    public void dialogDismissed(DialogFragment dialogFragment) {
        buildList();
    }

    @Override
    public void dialogDismissedWithSelection(DialogFragment dialogFragment, final int selection) {
        // From ActionDialog, selection 0 deletes the selected child and 1 opens editing; other
        // values do nothing. A result from AddEditFragment just refreshes the list.
        if (dialogFragment instanceof ActionDialog) {
            if (selection == 0) {
                DataHelper.getInstance().deleteChild(selectedChild);
                // Give the deletion a moment before rebuilding the list
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        N9Utilities.showToast(getContext(), getString(R.string.child_deleted), true);
                        buildList();
                    }
                }, 1000);
            }
            if (selection == 1) showEditChild();
        }
        if (dialogFragment instanceof AddEditFragment) buildList();
    }

    @Override
    public void itemClicked(Object object, int position) {
        Item item = (Item) object;

        // The list starts with one header row, so the first child sits at position 1 and position
        // - 1 is its index in children; for example, row 3 maps to children.get(2). This only
        // holds while child rows follow the first header directly.
        if (item.getType() == SettingsRowType.Child.ordinal()) {
            selectedChild = children.get(position - 1);
            showActionDialog(selectedChild);
        }

        if (item.getType() == SettingsRowType.Doctor.ordinal()) showDocSelect();

        // The toggle row's selected state is sent as the new notification value.
        if (item.getType() == SettingsRowType.Toggle.ordinal()) updateNotification(item.isSelected());

        if (item.getType() == SettingsRowType.Account.ordinal()) {
            // For an Account row, position 0 requests a password reset and any other position
            // signs out.
            if (position == 0) resetPassword();
            else signOut();
        }
    }

    @Override
    public void optionClicked(Object object, int position) {

    }

    @Override
    public void recyclerViewListClicked(View view, int position) {

    }

    @OnClick(R.id.settings_toolbar_close)
    void closeSettings() {
        dismiss();
    }

    @OnClick(R.id.settings_toolbar_add)
    void addChild() {
        showAddChild();
    }

    private void showActionDialog(Child child) {
        // With one child the dialog gets Mode.Edit; with more than one, for example two, it gets
        // Mode.All.
        int status = Mode.Edit.ordinal();
        if (children.size() > 1) status = Mode.All.ordinal();

        ActionDialog actionDialog = ActionDialog.newInstance(status, child.getName());
        // Setting the listener routes the dialog's choice back to dialogDismissedWithSelection
        // here.
        actionDialog.listener = this;
        actionDialog.show(getActivity().getSupportFragmentManager(), "action_dialog");
    }

    private void showAddChild() {
        // Add and edit share the "add_edit" tag, so only one of them can be open at a time. Add
        // passes false and an empty id; edit passes true and selectedChild's id.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("add_edit");
        if (fragment == null) {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            AddEditFragment addEditFragment = AddEditFragment.newInstance(false, "");
            addEditFragment.dismissListener = this;
            addEditFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragmentTheme);
            addEditFragment.show(fragmentTransaction, "add_edit");
        }
    }

    private void showEditChild() {
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("add_edit");
        if (fragment == null) {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            AddEditFragment addEditFragment = AddEditFragment.newInstance(true, selectedChild.getId());
            addEditFragment.dismissListener = this;
            addEditFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragmentTheme);
            addEditFragment.show(fragmentTransaction, "add_edit");
        }
    }

    /**
     * doctor is set by buildList, which runs in onCreateView, so it is filled before any row can
     * be tapped.
     */
    private void showDocSelect() {
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("doc_select");
        if (fragment == null) {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            DocSelectFragment docSelectFragment = DocSelectFragment.newInstance(doctor.getId());
            docSelectFragment.dismissListener = this;
            docSelectFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragmentTheme);
            docSelectFragment.show(fragmentTransaction, "doc_select");
        }
    }

    /**
     * Rows are added in this order: header, children, doctor header, doctor, notifications header,
     * toggle, account header, account. With two children that gives positions 0 to 8: the children
     * at 1 and 2, the doctor at 4, the toggle at 6 and the account at 8.
     */
    private void buildList() {
        User user = DataHelper.getInstance().getUserWithId(SettingsHelper.getInstance().getUserId());

        // The doctor depends on the user's selected doctor id; both records come from DataHelper.
        doctor = DataHelper.getInstance().getDoctorWithId(user.getSelectedDoctorId());

        listItems.clear();

        listItems.add(new Item(getString(R.string.my_babies), SettingsRowType.Header.ordinal()));

        children = DataHelper.getInstance().fetchChildren();
        for (Child child : children)
            listItems.add(new Item(child.getName(), SettingsRowType.Child.ordinal()));

        listItems.add(new Item(getString(R.string.my_doctor), SettingsRowType.Header.ordinal()));
        listItems.add(new Item(doctor.getTitle().getRendered(), SettingsRowType.Doctor.ordinal()));
        listItems.add(new Item(getString(R.string.notifications), SettingsRowType.Header.ordinal()));
        // The toggle row has empty text and carries the stored email-notify flag as its selected
        // state.
        listItems.add(new Item("", SettingsRowType.Toggle.ordinal(),
                SettingsHelper.getInstance().getEmailNotify()));

        listItems.add(new Item(getString(R.string.my_account), SettingsRowType.Header.ordinal()));
        listItems.add(new Item(user.getEmail(), SettingsRowType.Account.ordinal()));

        // Every row is redrawn because the list was cleared and refilled wholesale.
        settingsRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Sets emailNotify on the Parse user whose objectId is the current user id. On a query
     * error or with no matching record, nothing happens and no toast is shown.
     */
    private void updateNotification(final boolean enabled) {
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("_User");
        parseQuery.whereEqualTo("objectId", SettingsHelper.getInstance().getUserId());
        parseQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                if (e == null) {
                    if (parseObjects.size() > 0) {
                        final ParseObject object = parseObjects.get(0);
                        // The local SettingsHelper flag changes only after the save succeeds. On
                        // failure, the rebuild reads the old flag and the toggle shows its
                        // previous value again.
                        object.put("emailNotify", enabled);
                        object.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {
                                    N9Utilities.showToast(getContext(),
                                            getString(R.string.setting_updated), true);
                                    SettingsHelper.getInstance().setEmailNotify(enabled);
                                } else {
                                    N9Utilities.showToast(getContext(),
                                            getString(R.string.error_settings_update), true);
                                }
                                // Runs after both success and failure, so the toggle always
                                // matches SettingsHelper.
                                buildList();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Uses the email from the locally stored user record. The callback shows the confirmation
     * message when Parse reports no error and the retry message otherwise.
     */
    private void resetPassword() {
        User user = DataHelper.getInstance().getUserWithId(SettingsHelper.getInstance().getUserId());

        ParseUser.requestPasswordResetInBackground(user.getEmail(), new RequestPasswordResetCallback() {
            @Override
            public void done(ParseException e) {
                showToast(getString(e == null ? R.string.reset_password_request : R.string.error_try_again), true);
            }
        });
    }

    /**
     * The local logout broadcast is sent and the dialog dismissed without checking e, so both
     * happen even if logout reports an error.
     */
    private void signOut() {
        ParseUser.logOutInBackground(new LogOutCallback() {
            @Override
            public void done(ParseException e) {
                Intent logoutIntent = new Intent(MainActivity.LOGOUT);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(logoutIntent);

                dismiss();
            }
        });
    }
}

/*
 * Shows a dialog form for adding a new child or editing a stored one, laid out as a list of rows
 * in an onboarding adapter. onCreate reads the edit flag and child id. onCreateView then loads the
 * child from DataHelper, or creates a blank male child, and builds six rows whose positions the
 * click handlers rely on. Gender and birth-date taps change the child object directly, while the
 * name is copied in from row 0 only during validation. Saving validates the child, writes it
 * through DataHelper, shows a toast and closes after a short delay, telling dismissListener so the
 * caller can reload.
 */
package com.brivirix.myuvp.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivirix.myuvp.R;
import com.brivirix.myuvp.adapters.OnBoardRecyclerAdapter;
import com.brivirix.myuvp.enums.Gender;
import com.brivirix.myuvp.enums.OnBoardMode;
import com.brivirix.myuvp.enums.RowType;
import com.brivirix.myuvp.helpers.DataHelper;
import com.brivirix.myuvp.helpers.N9Utilities;
import com.brivirix.myuvp.helpers.SettingsHelper;
import com.brivirix.myuvp.interfaces.OnDateSelectListener;
import com.brivirix.myuvp.interfaces.OnDialogDismissListener;
import com.brivirix.myuvp.interfaces.RecyclerEventListener;
import com.brivirix.myuvp.models.Child;
import com.brivirix.myuvp.models.Item;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddEditFragment extends DialogFragment implements RecyclerEventListener, OnDateSelectListener {

    private static final String PARAM_EDIT = "edit";
    private static final String PARAM_ID = "child_id";

    private boolean edit;
    private String childId;

    /**
     * The child being edited or created; gender and birth date change as rows are tapped, and the
     * name changes only when validation runs.
     */
    Child child;
    /**
     * Set by the caller after newInstance; if it is null, a save still closes the dialog but
     * nothing is notified.
     */
    OnDialogDismissListener dismissListener;
    @BindView(R.id.add_edit_toolbar_title) TextView title;
    @BindView(R.id.add_edit_update) Button updateButton;

    OnBoardRecyclerAdapter addEditAdapter;

    /**
     * Row list shared with the adapter: index 0 is the name, 2 and 3 are Boy and Girl, and 5 is
     * the birth date.
     */
    List<Item> options;

    @OnClick(R.id.add_edit_cancel)
    void cancelAddEdit(){
        dismiss();
    }

    @OnClick(R.id.add_edit_update)
    void updateSelected(){
        if(edit){
            saveChildEdit();
        } else {
            saveChildAddition();
        }
    }

    public static AddEditFragment newInstance(boolean edit, String id) {
        AddEditFragment fragment = new AddEditFragment();
        Bundle args = new Bundle();
        args.putBoolean(PARAM_EDIT, edit);
        args.putString(PARAM_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    public AddEditFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Without arguments, edit stays false and childId stays null, so the form opens in add
            // mode.
            edit = getArguments().getBoolean(PARAM_EDIT);
            childId = getArguments().getString(PARAM_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_edit, container, false);
        ButterKnife.bind(this, view);

        RecyclerView recyclerView = view.findViewById(R.id.add_edit_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        options = new ArrayList<>();
        addEditAdapter = new OnBoardRecyclerAdapter(getContext(), this, options);
        recyclerView.setAdapter(addEditAdapter);

        if(edit){
            title.setText(getString(R.string.edit_child));
            updateButton.setText(getString(R.string.update));

            // Edit mode expects childId to match a stored child, because buildAddChildList reads
            // its name, gender and birth date.
            child = DataHelper.getInstance().getChildWithId(childId);
        } else {
            title.setText(getString(R.string.add_child));
            updateButton.setText(getString(R.string.add));

            // The empty name fails validation until at least two characters are entered; male
            // matches the Boy row that is preselected.
            child = new Child();
            child.setName("");
            child.setGender(Gender.male);
        }

        buildAddChildList();

        return view;
    }

    @Override
    public void recyclerViewListClicked(View v, int position) {
        // Boy and Girl act as a radio pair: tapping the unselected one sets the gender and flips
        // both flags, and tapping the selected one changes nothing.
        if(position == 2){
            if(!options.get(position).isSelected()){
                //Selected Male
                child.setGender(Gender.male);
                options.get(position).setSelected(true);
                options.get(position+1).setSelected(false);
                addEditAdapter.notifyDataSetChanged();
            }

        } else if(position == 3){
            if(!options.get(position).isSelected()){
                //Selected Female
                child.setGender(Gender.female);
                options.get(position).setSelected(true);
                options.get(position-1).setSelected(false);
                addEditAdapter.notifyDataSetChanged();
            }
        } else if(position == 5){
            //Selected Date Picker Fragment
            showDatePicker();
        }
    }

    @Override
    public void dateSelected(DatePicker view, int day, int month, int year) {
        //Handle Date Choosing
        Calendar selected = Calendar.getInstance();
        // Only year, month and day are replaced, and the time of day stays at the moment
        // getInstance ran. Picking today therefore gives a time just before the new Date() below,
        // and the date is accepted.
        selected.set(Calendar.YEAR, year);
        selected.set(Calendar.MONTH, month);
        selected.set(Calendar.DATE, day);
        // The cut-off is now, so today is the latest birth date. A date past it shows a toast and
        // keeps the previous birth date.
        if(!selected.getTime().after(new Date())){
            child.setDateOfBirth(selected.getTime());
            // Writes the full month name, a two-digit day and a four-digit year in the device's
            // default locale.
            SimpleDateFormat format = new SimpleDateFormat("MMMM dd, yyyy");
            options.get(5).setName(format.format(selected.getTime()));
            // Only row 5 is redrawn; the date used for saving lives on child, so this row text is
            // for display only.
            addEditAdapter.notifyItemChanged(5);
        } else {
            N9Utilities.showToast(getContext(), getString(R.string.sorry_future_date), true);
        }
    }

    @Override
    public void itemClicked(Object item, int position) {

    }

    @Override
    public void optionClicked(Object option, int position) {

    }

    /**
     * Both branches add the same six rows in the same order, so the position checks in
     * recyclerViewListClicked and the index reads elsewhere hold in either mode.
     */
    private void buildAddChildList(){
        options.clear();

        if(edit){
            // In edit mode the name row starts filled with the child's current name.
            options.add(new Item("First Name", RowType.FieldEntry.ordinal(), false, false, child.getName()));
            options.add(new Item("Gender", RowType.Header.ordinal()));

            // Any gender other than female, including null, preselects Boy.
            if(child.getGender()== Gender.female){
                //Create how to to paint the screen for a female
                options.add(new Item("Boy", RowType.SingleSelect.ordinal(), false, true));
                options.add(new Item("Girl", RowType.SingleSelect.ordinal(), true, true));
            } else {
                //Create how to to paint the screen for a male
                options.add(new Item("Boy", RowType.SingleSelect.ordinal(), true, true));
                options.add(new Item("Girl", RowType.SingleSelect.ordinal(), false, true));
            }

            options.add(new Item("Birth Date", RowType.Header.ordinal()));

            //Get proper date for child
            SimpleDateFormat format = new SimpleDateFormat("MMMM dd, yyyy");
            // In edit mode the row shows the stored birth date, and tapping it opens the picker
            // preset to that date.
            options.add(new Item(format.format(child.getDateOfBirth()), RowType.SingleSelect.ordinal()));
        } else {
            options.add(new Item("First Name", RowType.FieldEntry.ordinal()));
            options.add(new Item("Gender", RowType.Header.ordinal()));
            options.add(new Item("Boy", RowType.SingleSelect.ordinal(), true, true));
            options.add(new Item("Girl", RowType.SingleSelect.ordinal(), false, true));
            options.add(new Item("Birth Date", RowType.Header.ordinal()));
            options.add(new Item("Select to choose a date", RowType.SingleSelect.ordinal()));
        }

        // Puts the adapter into its child-form state before the rows are handed over.
        addEditAdapter.setState(OnBoardMode.child);
        addEditAdapter.setItems(options);

    }

    /**
     * Returns 0 when the name has fewer than two characters, 1 when the name passes but no birth
     * date is set, and 2 when both are present. Row 0's value is copied into the child only when
     * it is non-null, so a null value keeps the earlier name.
     */
    private int validateChildAddition(){
        if(options.get(0).getValue() != null){
            child.setName(options.get(0).getValue());
        }

        // For example, "A" returns 0, while "Al" moves on to the birth-date check.
        if(child.getName().length() > 1){
            //Validate other fields
            if(child.getDateOfBirth() != null){
                return 2;
            } else {
                return 1;
            }
        } else {
            return 0;
        }
    }

    /**
     * When the first check fails, the else-if validates again; that repeats the name copy and
     * gives the same result.
     */
    private void saveChildAddition(){
        if(validateChildAddition() == 2){
            //Add Child
            addChild(child);
            N9Utilities.showToast(getContext(), getString(R.string.child_added), false);
            // A Handler made without arguments uses the current thread's looper, here the UI
            // thread. The listener is told and the dialog dismissed 1000 ms later, after the
            // success toast has appeared.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(dismissListener != null){
                        dismissListener.dialogDismissed(AddEditFragment.this);
                    }
                    dismiss();
                }
            }, 1000);
        } else if(validateChildAddition() == 1){
            N9Utilities.showToast(getContext(), getString(R.string.please_choose_birthdate), true);
        } else {
            N9Utilities.showToast(getContext(), getString(R.string.please_enter_child_name), true);
        }
    }

    /**
     * Follows the same flow as saveChildAddition but updates the stored child and closes after 750
     * ms.
     */
    private void saveChildEdit(){
        if(validateChildAddition() == 2){
            //Update Child
            updateChild(child);
            N9Utilities.showToast(getContext(), getString(R.string.child_updated), false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(dismissListener != null){
                        dismissListener.dialogDismissed(AddEditFragment.this);
                    }
                    dismiss();
                }
            }, 750);
        } else if(validateChildAddition() == 1){
            N9Utilities.showToast(getContext(), getString(R.string.please_choose_birthdate), true);
        } else {
            N9Utilities.showToast(getContext(), getString(R.string.please_enter_child_name), true);
        }
    }

    /**
     * This fragment becomes the picker's listener, so dateSelected receives the choice, and an
     * existing birth date presets the picker. The picker is shown through the activity's framework
     * fragment manager, not the support one.
     */
    private void showDatePicker() {
        DateSelectDialog dateDialog = new DateSelectDialog();
        dateDialog.listener = this;
        if(child.getDateOfBirth() != null){
            dateDialog.selectedDate = child.getDateOfBirth();
        }
        dateDialog.show(getActivity().getFragmentManager(), "date picker");
    }

    private void addChild(Child child){
        // Before saving, the new child is linked to the user id held by SettingsHelper.
        child.setParentId(SettingsHelper.getInstance().getUserId());
        DataHelper.getInstance().addChild(child, false);
    }

    private void updateChild(Child child){
        DataHelper.getInstance().updateChild(child, true);
    }
}

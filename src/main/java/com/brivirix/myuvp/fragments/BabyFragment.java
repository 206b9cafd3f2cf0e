/*
 * Shows the user's children followed by the immunization schedule of the selected child, and lets
 * visits be ticked as completed. The list is rebuilt from childArray into listItems as a header,
 * one row per child, a second header, then one row per visit of the selected child. The adapter
 * works on that same list. Ticks are copied from the rows into the selected child's visits in
 * memory and written to DataHelper on pause or when the add dialog closes. The toolbar add button
 * opens AddEditFragment, and its dismissal reloads the children.
 */
package com.brivirix.myuvp.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivirix.myuvp.R;
import com.brivirix.myuvp.adapters.BabyRecyclerAdapter;
import com.brivirix.myuvp.enums.BabyRowType;
import com.brivirix.myuvp.helpers.DataHelper;
import com.brivirix.myuvp.interfaces.OnDialogDismissListener;
import com.brivirix.myuvp.interfaces.RecyclerEventListener;
import com.brivirix.myuvp.models.BabyListItem;
import com.brivirix.myuvp.models.Child;
import com.brivirix.myuvp.models.Visit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BabyFragment extends Fragment implements RecyclerEventListener, OnDialogDismissListener {

    BabyRecyclerAdapter babyRecyclerAdapter;
    LinearLayoutManager layoutManager;

    /**
     * Reloaded from DataHelper on create and after the add dialog closes. Visit completion changes
     * stay here until onPause or the add dialog's closing writes them back.
     */
    private List<Child> childArray;
    /**
     * Shared with the adapter, which picks up changes after notifyDataSetChanged; row 0 is always
     * the children header, so child i sits at position i+1.
     */
    private List<BabyListItem> listItems = new ArrayList<>();
    /**
     * The child whose visits are listed; it is not reset when the list of children is empty.
     */
    private Child selectedChild;

    @OnClick(R.id.baby_toolbar_add)
    void addChild(){
        showAddChild();
    }

    public BabyFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_baby, container, false);
        ButterKnife.bind(this, view);

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        RecyclerView recyclerView = view.findViewById(R.id.baby_recycler);
        recyclerView.setLayoutManager(layoutManager);
        babyRecyclerAdapter = new BabyRecyclerAdapter(getContext(), this, listItems);
        recyclerView.setAdapter(babyRecyclerAdapter);

        // Children are fetched after the adapter exists, because buildListItems ends by notifying
        // it.
        childArray = DataHelper.getInstance().fetchChildren();

        buildListItems(true);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        //Update Children
        for(Child baby : childArray){
            DataHelper.getInstance().updateChild(baby, false);
        }

    }

    @Override
    public void recyclerViewListClicked(View v, int position) {
        for(Child baby : childArray){
            baby.setSelected(false);
        }
        // The header row offsets positions, so tapping position 1 selects childArray index 0; the
        // tapped row is taken to be a child row.
        childArray.get(position-1).setSelected(true);
        // first is false, so the selection follows the isSelected flags instead of falling back to
        // the first child.
        buildListItems(false);
    }

    @Override
    public void optionClicked(Object option, int position) {

    }

    @Override
    public void itemClicked(Object item, int position) {
        // Every item click copies all visit ticks into the selected child.
        updateChildWithSelection();
    }

    @Override
    public void dialogDismissed(DialogFragment dialog) {
        // The ticks made so far are saved before the children are read again.
        for(Child baby : childArray){
            DataHelper.getInstance().updateChild(baby, false);
        }
        //Update Child Items as added or edited
        childArray = DataHelper.getInstance().fetchChildren();
        buildListItems(true);
    }

    @Override
    public void dialogDismissedWithSelection(DialogFragment dialog, int selection) {

    }

    /**
     * When first is true, child 0 is selected and highlighted without its isSelected flag being
     * set. When first is false, the child flagged as selected is used. If no child is flagged,
     * selectedChild keeps its previous value, and if several are flagged, the last one wins.
     */
    private void buildListItems(boolean first){
        listItems.clear();
        //Title for Children List
        listItems.add(new BabyListItem(BabyRowType.Header.ordinal(), getString(R.string.children)));

        if(childArray.size() > 0){
            for(int count=0; count<childArray.size(); count++){
                Child baby = childArray.get(count);
                SimpleDateFormat format = new SimpleDateFormat("MMMM dd, yyyy");
                String dob = format.format(baby.getDateOfBirth());
                if(first){
                    if(count == 0){
                        selectedChild = baby;
                        listItems.add(new BabyListItem(BabyRowType.Child.ordinal(), baby.getName(), dob, true));
                    } else {
                        listItems.add(new BabyListItem(BabyRowType.Child.ordinal(), baby.getName(), dob, false));
                    }
                } else {
                    //Find the newly selected child
                    if(baby.isSelected()){
                        selectedChild = baby;
                        listItems.add(new BabyListItem(BabyRowType.Child.ordinal(), baby.getName(), dob, true));
                    } else {
                        listItems.add(new BabyListItem(BabyRowType.Child.ordinal(), baby.getName(), dob, false));
                    }
                }
            }

        }

        //Title for Immunization Schedule List
        listItems.add(new BabyListItem(BabyRowType.Header.ordinal(), getString(R.string.immunization_schedule)));

        loadSchedule(selectedChild);
    }

    /**
     * Appends one Period row per visit in the child's visit order, then refreshes the whole
     * adapter even when no row was added.
     */
    private void loadSchedule(Child baby){
        //No child selected when there are no children yet
        if(baby != null){
            List<Visit> visits = baby.getVisits();
            if(visits.size() > 0){
                for(Visit visit : visits){
                    listItems.add(new BabyListItem(BabyRowType.Period.ordinal(), visit.getPeriod(), visit.getDescription(), visit.isCompleted(), false));
                }
            }
        }
        babyRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Collects the completion flags of Period rows in list order and assigns them to the selected
     * child's visits by index, which relies on loadSchedule having added them in that order. For
     * example, rows Header, Child, Header, Period(true), Period(false) give visit 0 completed and
     * visit 1 not.
     */
    private void updateChildWithSelection(){
        //Pass checked boolean items back to child to update
        List<Boolean> updates = new ArrayList<>();
        for(int count=0; count<listItems.size(); count++){
            BabyListItem item = listItems.get(count);
            if(item.getType() == BabyRowType.Period.ordinal()){
                //Add Period Status
                updates.add(item.isCompleted());
            }
        }
        for(int update=0; update<selectedChild.getVisits().size(); update++){
            selectedChild.getVisits().get(update).setCompleted(updates.get(update));
        }
    }

    /**
     * Opens the add dialog only if none tagged "add_edit" is already showing, so a double tap does
     * not stack two dialogs. This fragment becomes the dismiss listener, so the list reloads after
     * a save but not after cancel.
     */
    private void showAddChild() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        Fragment prev = manager.findFragmentByTag("add_edit");
        if (prev == null) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            // Passing edit as false with an empty id opens the dialog in add mode.
            AddEditFragment addEditFragment = AddEditFragment.newInstance(false, "");
            addEditFragment.dismissListener = this;
            // The style is set before show, so the dialog is created without a title bar.
            addEditFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragmentTheme);
            addEditFragment.show(ft, "add_edit");
        }
    }
}

/*
 * Lets the user pick a doctor from a list dialog. newInstance stores the current doctor id in the
 * arguments, and onCreateView reads it back. onCreateView then builds one single-select Item per
 * doctor from DataHelper, in the same order, with the current one marked. A tap arrives through
 * recyclerViewListClicked. Tapping the current doctor just closes the dialog. Tapping another
 * doctor marks that row, saves the change through DataHelper, and one second later shows a toast,
 * notifies dismissListener and closes.
 */
package com.brivirix.myuvp.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.brivirix.myuvp.R;
import com.brivirix.myuvp.adapters.OnBoardRecyclerAdapter;
import com.brivirix.myuvp.enums.OnBoardMode;
import com.brivirix.myuvp.enums.RowType;
import com.brivirix.myuvp.helpers.DataHelper;
import com.brivirix.myuvp.helpers.N9Utilities;
import com.brivirix.myuvp.interfaces.OnDialogDismissListener;
import com.brivirix.myuvp.interfaces.RecyclerEventListener;
import com.brivirix.myuvp.models.Doctor;
import com.brivirix.myuvp.models.Item;

import java.util.ArrayList;
import java.util.List;

public class DocSelectFragment extends DialogFragment implements RecyclerEventListener {

    /**
     * Argument key shared by newInstance, which writes it, and onCreateView, which reads it.
     */
    private static final String PARAM_ID = "doc_id";

    // VARIABLES
    private int selectedDoctorId;
    /**
     * options and doctors are index-aligned: options.get(i) is the row for doctors.get(i), so one
     * adapter position selects both.
     */
    List<Item> options;
    List<Doctor> doctors;
    OnBoardRecyclerAdapter docSelectAdapter;
    /**
     * May be null, in which case the delayed close skips the callback.
     */
    OnDialogDismissListener dismissListener;

    // BEGIN
    public static DocSelectFragment newInstance(int doctorId) {
        DocSelectFragment fragment = new DocSelectFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_ID, doctorId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_doc_select, container, false);
        ButterKnife.bind(this, v);

        RecyclerView docSelectRecycler = v.findViewById(R.id.doc_select_recycler);
        LinearLayoutManager docSelectLayout = new LinearLayoutManager(getContext());
        docSelectRecycler.setHasFixedSize(true);
        docSelectRecycler.setLayoutManager(docSelectLayout);

        // Without arguments the id keeps its default of 0, so a row is preselected only if some
        // doctor has id 0.
        if (getArguments() != null) selectedDoctorId = getArguments().getInt(PARAM_ID);
        options = new ArrayList<>();
        doctors = DataHelper.getInstance().getDoctors();
        for (Doctor doc : doctors) {
            // Example: if doctors have ids 4, 7 and 9 and the argument is 7, only the second row
            // starts selected.
            if (doc.getId() == selectedDoctorId)
                options.add(new Item(doc.getTitle().getRendered(), RowType.SingleSelect.ordinal(), true));
            else
                options.add(new Item(doc.getTitle().getRendered(), RowType.SingleSelect.ordinal(), false));
        }
        docSelectAdapter = new OnBoardRecyclerAdapter(getContext(), this, options);
        // Puts the adapter in its doctor mode so it handles these single-select rows.
        docSelectAdapter.setState(OnBoardMode.doctor);
        docSelectRecycler.setAdapter(docSelectAdapter);
        return v;
    }

    // RECYCLER LISTENERS
    @Override
    public void recyclerViewListClicked(View v, final int position) {
        // The adapter position indexes doctors directly, which relies on options having been built
        // in the same order.
        Doctor doc = doctors.get(position);
        if (doc.getId() == selectedDoctorId) {
            // same as current - just dismiss
            dismiss();
        } else {
            // update user record and close dialog
            for (Item opt : options) {
                // Clearing every row before marking one keeps exactly one row selected.
                opt.setSelected(false);
            }
            options.get(position).setSelected(true);
            docSelectAdapter.notifyDataSetChanged();
            // The change is saved at once, before the delay, so it is recorded even if the dialog
            // goes away before the delayed step runs.
            DataHelper.getInstance().changeDoctor(doc.getId());
            // A Handler made without a looper uses the current thread's looper, which is the UI
            // thread for a click. The 1000 ms delay keeps the new selection visible before the
            // toast and close.
            new Handler().postDelayed(new Runnable() {

                public void run() {
                    // Nothing is left to do once the dialog has been closed.
                    if (!isAdded()) return;
                    N9Utilities.showToast(getContext(), getString(R.string.doctor_updated), true);
                    // The listener is told before dismiss runs.
                    if (dismissListener != null) dismissListener.dialogDismissed(DocSelectFragment.this);
                    dismiss();
                }

            }, 1000L);
        }
    }

    /**
     * Left empty; this dialog reacts only to row taps.
     */
    @Override
    public void optionClicked(Object option, int position) {

    }

    @Override
    public void itemClicked(Object item, int position) {

    }
}

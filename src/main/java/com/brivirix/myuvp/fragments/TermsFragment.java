/*
 * Shows the terms layout as a dialog. The host assigns the public listener field before showing
 * it, and the accept button is the only control that reports back.
 */
package com.brivirix.myuvp.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivirix.myuvp.R;
import com.brivirix.myuvp.interfaces.OnDialogDismissListener;

/**
 * Full-screen terms of use and privacy. Accept reports selection 0 to the listener and closes.
 */
public class TermsFragment extends DialogFragment {
    /**
     * Stays null when no host listens, and then accepting only dismisses the dialog.
     */
    public OnDialogDismissListener listener;

    public TermsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terms, container, false);

        view.findViewById(R.id.terms_fragment_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.dialogDismissedWithSelection(TermsFragment.this, 0);
                dismiss();
            }
        });

        return view;
    }
}

/*
 * A dialog with view, cancel and accept buttons that reports the pressed button as a number to an
 * optional OnDialogDismissListener, then closes itself. The style is set in onCreate and the fade
 * animation in onActivityCreated, once the dialog's window exists.
 */
package com.brivirix.myuvp.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivirix.myuvp.R;
import com.brivirix.myuvp.interfaces.OnDialogDismissListener;

public class TermsDialog extends DialogFragment {
    /**
     * Optional; when it is null, the buttons just dismiss the dialog.
     */
    public OnDialogDismissListener listener;

    public TermsDialog() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme_Clear);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terms_dialog, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The Dialog exists by this point, so its window attributes can be changed.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFade;
    }

    @OnClick(R.id.terms_view_btn)
    void viewSelected() {
        // Selection codes are 0 for accept, 1 for view and 2 for cancel. The listener is told
        // before dismiss runs.
        if (listener != null) listener.dialogDismissedWithSelection(this, 1);
        dismiss();
    }

    @OnClick(R.id.terms_cancel_btn)
    void cancelSelected() {
        if (listener != null) listener.dialogDismissedWithSelection(this, 2);
        dismiss();
    }

    @OnClick(R.id.terms_accept_btn)
    void acceptSelected() {
        if (listener != null) listener.dialogDismissedWithSelection(this, 0);
        dismiss();
    }
}

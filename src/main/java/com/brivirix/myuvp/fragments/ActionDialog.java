/*
 * Presents a small dialog with a title and delete, edit and cancel buttons, and reports the chosen
 * button to a listener as a number before closing. Callers build it through newInstance, which
 * keeps mode and title in the arguments bundle so they survive re-creation. onCreateView reads
 * them back after ButterKnife has bound the views. The listener is a public field set by the
 * caller and is not stored in the bundle, so after the fragment is re-created it is null and a
 * click only dismisses.
 */
package com.brivirix.myuvp.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivirix.myuvp.R;
import com.brivirix.myuvp.enums.Mode;
import com.brivirix.myuvp.interfaces.OnDialogDismissListener;

public class ActionDialog extends DialogFragment {

    private static final String PARAM_MODE = "action_mode";
    private static final String PARAM_TITLE = "action_title";

    @BindView(R.id.action_delete_btn) Button delete;
    @BindView(R.id.action_title) TextView title;

    public OnDialogDismissListener listener;

    /**
     * Selections are reported as 0 for delete, 1 for edit and 2 for cancel, and the listener is
     * told before the dialog dismisses.
     */
    @OnClick(R.id.action_delete_btn)
    void deleteSelected(){
        if(listener != null){
            listener.dialogDismissedWithSelection(this, 0);
        }
        dismiss();
    }

    @OnClick(R.id.action_edit_btn)
    void editSelected(){
        if(listener != null){
            listener.dialogDismissedWithSelection(this, 1);
        }
        dismiss();
    }

    @OnClick(R.id.action_cancel_btn)
    void cancelSelected(){
        if(listener != null){
            listener.dialogDismissedWithSelection(this, 2);
        }
        dismiss();
    }

    public static ActionDialog newInstance(int mode, String title) {
        ActionDialog fragment = new ActionDialog();
        Bundle args = new Bundle();
        args.putInt(PARAM_MODE, mode);
        args.putString(PARAM_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme_Clear);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_action_dialog, container, false);
        ButterKnife.bind(this, view);

        if (getArguments() != null) {
            int mode = getArguments().getInt(PARAM_MODE);
            title.setText(getArguments().getString(PARAM_TITLE));

            // Only Mode.All (ordinal 0) makes delete visible here; any other mode leaves it with
            // whatever visibility the layout gives it.
            if(mode == Mode.All.ordinal()){
                delete.setVisibility(View.VISIBLE);
            }
        }

        return  view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Gives the dialog window a fade animation when it shows and hides.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFade;

    }
}

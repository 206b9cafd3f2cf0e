package com.brivirix.myuvp.interfaces;

import android.support.v4.app.DialogFragment;

/**
 * Lets a dialog tell its caller that it closed, optionally with the choice that was made.
 */
public interface OnDialogDismissListener {

    void dialogDismissed(DialogFragment dialog);

    void dialogDismissedWithSelection(DialogFragment dialog, int selection);
}

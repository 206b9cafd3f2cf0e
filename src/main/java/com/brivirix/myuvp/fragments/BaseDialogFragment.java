/*
 * Base dialog that switches every dialog built from it to a title-less style with the app's dialog
 * theme, and gives subclasses a toast helper they can call from any thread.
 */
package com.brivirix.myuvp.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.widget.Toast;

import com.brivirix.myuvp.R;

public class BaseDialogFragment extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is built, so it has to run here in
        // onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragmentTheme);
    }

    void showToast(final String message, final boolean lengthShort) {
        // Posting to the main looper lets background threads call this; any exception thrown while
        // building or showing the toast is printed and dropped.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast toast = null;
                    if (lengthShort) {
                        toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
                    } else {
                        toast = Toast.makeText(getContext(), message, Toast.LENGTH_LONG);
                    }
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}

/*
 * Attaches debounced click listeners to the close and add toolbar buttons of a SettingsFragment's
 * view, calling closeSettings and addChild. unbind removes both listeners and throws
 * IllegalStateException on a second call.
 */
package com.brivirix.myuvp.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivirix.myuvp.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  private View closeView;
  private View addView;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // Both views are required; a missing id fails immediately, with the quoted description in the
    // error.
    view = Utils.findRequiredView(source, R.id.settings_toolbar_close, "method 'closeSettings'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_toolbar_add, "method 'addChild'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addChild();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target marks the binding as released, which the check above uses to reject a repeat
    // call.
    this.target = null;

    closeView.setOnClickListener(null);
    closeView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}

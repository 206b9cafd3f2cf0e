/*
 * Binds AddEditFragment's title and update button from its layout and routes taps on update and
 * cancel to updateSelected and cancelAddEdit through debouncing listeners. Each view that has a
 * click listener is kept so unbind can detach it. unbind clears the target first, which makes a
 * second call throw.
 */
package com.brivirix.myuvp.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivirix.myuvp.R;

public class AddEditFragment_ViewBinding implements Unbinder {
  private AddEditFragment target;

  private View view2131230757;

  private View view2131230753;

  @UiThread
  public AddEditFragment_ViewBinding(final AddEditFragment target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.add_edit_toolbar_title, "field 'title'", TextView.class);
    // The update button is both injected as a field and given a click handler, so it is looked up
    // once and cast for the field.
    view = Utils.findRequiredView(source, R.id.add_edit_update, "field 'updateButton' and method 'updateSelected'");
    target.updateButton = Utils.castView(view, R.id.add_edit_update, "field 'updateButton'", Button.class);
    view2131230757 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_edit_cancel, "method 'cancelAddEdit'");
    view2131230753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelAddEdit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddEditFragment target = this.target;
    // A second unbind finds target already null and throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.updateButton = null;

    view2131230757.setOnClickListener(null);
    view2131230757 = null;
    view2131230753.setOnClickListener(null);
    view2131230753 = null;
  }
}

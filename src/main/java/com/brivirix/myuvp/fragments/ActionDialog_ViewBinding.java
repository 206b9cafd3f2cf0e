/*
 * Wires ActionDialog's views and click handlers from the inflated layout, and undoes that wiring
 * on unbind. The constructor looks up each required view by id and fails with the given
 * description if a view is missing or has the wrong type. Clicks are routed through debouncing
 * listeners to the dialog's handler methods. Each clicked view is kept in a field so unbind can
 * detach its listener. unbind clears the target first, so a second call throws.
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

public class ActionDialog_ViewBinding implements Unbinder {
  private ActionDialog target;

  private View view2131230737;

  private View view2131230739;

  private View view2131230734;

  @UiThread
  public ActionDialog_ViewBinding(final ActionDialog target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_delete_btn, "field 'delete' and method 'deleteSelected'");
    target.delete = Utils.castView(view, R.id.action_delete_btn, "field 'delete'", Button.class);
    view2131230737 = view;
    // The debouncing listener drops a click that follows right after another, so one fast double
    // tap cannot report two selections.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_edit_btn, "method 'editSelected'");
    view2131230739 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_cancel_btn, "method 'cancelSelected'");
    view2131230734 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelSelected();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActionDialog target = this.target;
    // target is nulled here and checked above, so unbind works once and a repeat call fails
    // loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.delete = null;

    view2131230737.setOnClickListener(null);
    view2131230737 = null;
    view2131230739.setOnClickListener(null);
    view2131230739 = null;
    view2131230734.setOnClickListener(null);
    view2131230734 = null;
  }
}

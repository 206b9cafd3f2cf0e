/*
 * Connects a TermsDialog's accept, view and cancel buttons to acceptSelected, viewSelected and
 * cancelSelected through debounced click listeners. It keeps each view so unbind can detach its
 * listener. Binding is one-shot: unbind clears target and throws IllegalStateException if target
 * is already null.
 */
package com.brivirix.myuvp.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivirix.myuvp.R;

public class TermsDialog_ViewBinding implements Unbinder {
  private TermsDialog target;

  /**
   * Held only so unbind can reach the views after the constructor's local variable has been reused
   * for the next lookup.
   */
  private View acceptView;
  private View viewButton;
  private View cancelView;

  @UiThread
  public TermsDialog_ViewBinding(final TermsDialog target, View source) {
    this.target = target;

    View view;
    // The lookup is required: a missing id fails at bind time, naming the handler in the error
    // message.
    view = Utils.findRequiredView(source, R.id.terms_accept_btn, "method 'acceptSelected'");
    acceptView = view;
    // Debouncing ignores a second tap that arrives before the first is handled, so a double tap
    // does not report two selections to the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.acceptSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_view_btn, "method 'viewSelected'");
    viewButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_cancel_btn, "method 'cancelSelected'");
    cancelView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners drops the reference each view holds to the dialog through the
    // anonymous classes.
    acceptView.setOnClickListener(null);
    acceptView = null;
    viewButton.setOnClickListener(null);
    viewButton = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}

/*
 * Connects HomeFragment's view fields and click handlers to the inflated home layout. The
 * constructor finds each required view by id, stores it in the fragment, and attaches debouncing
 * click listeners that call callDoctor, notifyOneDismiss and notifyTwoDismiss. It keeps the three
 * clicked views so unbind can detach their listeners and clear every fragment field.
 */
package com.brivirix.myuvp.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivirix.myuvp.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Holds the call-provider button so unbind can remove its listener.
   */
  private View view2131230855;

  /**
   * Holds the first card's dismiss view for the same reason.
   */
  private View view2131230909;

  /**
   * Holds the second card's dismiss view for the same reason.
   */
  private View view2131230913;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception when the layout lacks the id or the view has the
    // wrong type, so layout changes must keep these ids.
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.home_search_layout, "field 'searchLayout'", RelativeLayout.class);
    target.homeSearch = Utils.findRequiredViewAsType(source, R.id.home_search_field, "field 'homeSearch'", SearchView.class);
    target.notifyOne = Utils.findRequiredViewAsType(source, R.id.notify_one, "field 'notifyOne'", RelativeLayout.class);
    target.notifyOneMessage = Utils.findRequiredViewAsType(source, R.id.notify_one_message, "field 'notifyOneMessage'", TextView.class);
    target.notifyTwo = Utils.findRequiredViewAsType(source, R.id.notify_two, "field 'notifyTwo'", RelativeLayout.class);
    target.notifyTwoMessage = Utils.findRequiredViewAsType(source, R.id.notify_two_message, "field 'notifyTwoMessage'", TextView.class);
    // One view serves as both the callProviderBtn field and the callDoctor click target.
    view = Utils.findRequiredView(source, R.id.home_call_provider_btn, "field 'callProviderBtn' and method 'callDoctor'");
    target.callProviderBtn = Utils.castView(view, R.id.home_call_provider_btn, "field 'callProviderBtn'", Button.class);
    view2131230855 = view;
    // The debouncing listener drops rapid repeated clicks, so one tap dials once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callDoctor();
      }
    });
    // The dismiss views are looked up only to attach listeners; no fragment field stores them.
    view = Utils.findRequiredView(source, R.id.notify_one_dismiss, "method 'notifyOneDismiss'");
    view2131230909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notifyOneDismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.notify_two_dismiss, "method 'notifyTwoDismiss'");
    view2131230913 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notifyTwoDismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchLayout = null;
    target.homeSearch = null;
    target.notifyOne = null;
    target.notifyOneMessage = null;
    target.notifyTwo = null;
    target.notifyTwoMessage = null;
    target.callProviderBtn = null;

    // Detaching the listeners stops them from calling into a fragment whose view fields are now
    // null.
    view2131230855.setOnClickListener(null);
    view2131230855 = null;
    view2131230909.setOnClickListener(null);
    view2131230909 = null;
    view2131230913.setOnClickListener(null);
    view2131230913 = null;
  }
}

/*
 * Connects BabyFragment's toolbar add button to its addChild method through a debouncing click
 * listener, and detaches that listener on unbind. No view fields are injected, only the click
 * handler. A second unbind throws because the target is already cleared.
 */
package com.brivirix.myuvp.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivirix.myuvp.R;

public class BabyFragment_ViewBinding implements Unbinder {
  private BabyFragment target;

  private View view2131230765;

  @UiThread
  public BabyFragment_ViewBinding(final BabyFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.baby_toolbar_add, "method 'addChild'");
    view2131230765 = view;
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
    target = null;

    view2131230765.setOnClickListener(null);
    view2131230765 = null;
  }
}

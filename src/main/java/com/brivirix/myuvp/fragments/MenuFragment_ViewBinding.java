/*
 * Connects a MenuFragment to its inflated view. The constructor finds the version label and the
 * three link buttons in the given root, stores the label in the fragment's field, and attaches
 * debounced click listeners that call the matching handlers. unbind undoes this once; a second
 * call throws IllegalStateException.
 */
package com.brivirix.myuvp.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivirix.myuvp.R;

public class MenuFragment_ViewBinding implements Unbinder {
  private MenuFragment target;

  private View facebookView;
  private View instagramView;
  private View webView;

  @UiThread
  public MenuFragment_ViewBinding(final MenuFragment target, View source) {
    this.target = target;

    View view;
    // The lookup is required: a missing id or a wrong view type fails here, with the quoted
    // description in the error, instead of leaving a null field.
    target.versionLabel = Utils.findRequiredViewAsType(source, R.id.menu_version_label, "field 'versionLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.menu_facebook, "method 'facebookSelected'");
    facebookView = view;
    // The debouncing listener collapses rapid repeated taps, so one double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.facebookSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_instagram, "method 'instagramSelected'");
    instagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.instagramSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_web, "method 'webSelected'");
    webView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.webSelected();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and cleared first, so a repeated unbind fails at the check
    // instead of clearing fields again.
    MenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionLabel = null;

    // Removing the listeners drops each view's reference to the fragment held through the
    // anonymous classes.
    facebookView.setOnClickListener(null);
    facebookView = null;
    instagramView.setOnClickListener(null);
    instagramView = null;
    webView.setOnClickListener(null);
    webView = null;
  }
}

/*
 * Connects a MainActivity to the views of its layout: the constructor looks up each required view
 * under a root view, stores it in the activity's fields, and attaches click and editor-action
 * listeners that forward to the activity's handler methods. The six view fields keep the views
 * that got listeners so that unbind can detach them later. unbind must come after construction and
 * only once; it clears the activity's view fields and removes the listeners, so the views no
 * longer hold anonymous listeners that capture the activity.
 */
package com.brivirix.myuvp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivirix.myuvp.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that is how a second unbind call is detected.
   */
  private MainActivity target;

  /**
   * Keeps the left bottom button so unbind can remove its click listener; each of the following
   * view fields does the same for one view that gets a listener.
   */
  private View view2131230916;

  private View view2131230917;

  private View view2131230921;

  private View view2131230919;

  private View view2131230924;

  private View view2131230920;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so a view anywhere in the activity's window
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup fails with an exception built from the given field and method description
   * if the id is missing under source or the view has the wrong type, so a layout change shows up
   * at bind time rather than as a null later.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.progress = Utils.findRequiredViewAsType(source, R.id.main_progress, "field 'progress'", ProgressBar.class);
    // One lookup serves both the field and the click handler; castView then checks the type before
    // the view is stored in the activity.
    view = Utils.findRequiredView(source, R.id.onboard_bottom_left_btn, "field 'leftButton' and method 'onLeftSelected'");
    target.leftButton = Utils.castView(view, R.id.onboard_bottom_left_btn, "field 'leftButton'", Button.class);
    view2131230916 = view;
    // DebouncingOnClickListener ignores repeat taps that arrive before the previous click has been
    // fully handled, so a quick double tap calls onLeftSelected once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.onboard_bottom_right_btn, "field 'rightButton' and method 'onRightSelected'");
    target.rightButton = Utils.castView(view, R.id.onboard_bottom_right_btn, "field 'rightButton'", Button.class);
    view2131230917 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.onboard_login_email_field, "field 'emailField' and method 'onEditorAction'");
    target.emailField = Utils.castView(view, R.id.onboard_login_email_field, "field 'emailField'", EditText.class);
    view2131230921 = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The activity's return value goes straight back to the TextView: true marks the editor
        // action as handled, false lets the default behavior run.
        return target.onEditorAction(p0, p1, p2);
      }
    });
    // The password field and label get no listener, so they need no saved view field for unbind.
    target.passwordField = Utils.findRequiredViewAsType(source, R.id.onboard_login_pwd_field, "field 'passwordField'", EditText.class);
    target.passwordLabel = Utils.findRequiredViewAsType(source, R.id.onboard_login_pwd_label, "field 'passwordLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.onboard_login_cancel, "field 'cancelButton' and method 'onCancelSelected'");
    target.cancelButton = Utils.castView(view, R.id.onboard_login_cancel, "field 'cancelButton'", Button.class);
    view2131230919 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.onboard_login_forgot, "field 'forgotButton' and method 'onForgotSelected'");
    target.forgotButton = Utils.castView(view, R.id.onboard_login_forgot, "field 'forgotButton'", Button.class);
    view2131230924 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.onboard_login_create_profile, "field 'createProfileButton' and method 'onCreateProfileSelected'");
    target.createProfileButton = Utils.castView(view, R.id.onboard_login_create_profile, "field 'createProfileButton'", Button.class);
    view2131230920 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateProfileSelected();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call finds target already null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.leftButton = null;
    target.rightButton = null;
    target.emailField = null;
    target.passwordField = null;
    target.passwordLabel = null;
    target.cancelButton = null;
    target.forgotButton = null;
    target.createProfileButton = null;

    // Listeners are removed through the saved view references, because the activity's own fields
    // were nulled just above.
    view2131230916.setOnClickListener(null);
    view2131230916 = null;
    view2131230917.setOnClickListener(null);
    view2131230917 = null;
    ((TextView) view2131230921).setOnEditorActionListener(null);
    view2131230921 = null;
    view2131230919.setOnClickListener(null);
    view2131230919 = null;
    view2131230924.setOnClickListener(null);
    view2131230924 = null;
    view2131230920.setOnClickListener(null);
    view2131230920 = null;
  }
}

/*
 * Connects a DoctorFragment to its inflated layout. The constructor looks up six views into the
 * fragment's fields and attaches two click listeners that call callYourDoctor and getDirections.
 * unbind reverses all of this and may run only once per binding, since it clears target and throws
 * on a second call.
 */
package com.brivirix.myuvp.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivirix.myuvp.R;

public class DoctorFragment_ViewBinding implements Unbinder {
  private DoctorFragment target;

  /**
   * Kept so that unbind can detach the listeners from the same views.
   */
  private View doctorCallView;
  private View doctorDirectionsView;

  @UiThread
  public DoctorFragment_ViewBinding(final DoctorFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is missing or the view has a different type,
    // so the layout and these fields must stay in step.
    target.doctorPhoto = Utils.findRequiredViewAsType(source, R.id.doctor_photo, "field 'doctorPhoto'", ImageView.class);
    target.doctorName = Utils.findRequiredViewAsType(source, R.id.doctor_name, "field 'doctorName'", TextView.class);
    target.officeName = Utils.findRequiredViewAsType(source, R.id.doctor_office_name, "field 'officeName'", TextView.class);
    target.officeAddress1 = Utils.findRequiredViewAsType(source, R.id.doctor_office_address_1, "field 'officeAddress1'", TextView.class);
    target.officeAddress2 = Utils.findRequiredViewAsType(source, R.id.doctor_office_address_2, "field 'officeAddress2'", TextView.class);
    target.officeInfo = Utils.findRequiredViewAsType(source, R.id.doctor_office_info, "field 'officeInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.doctor_call, "method 'callYourDoctor'");
    doctorCallView = view;
    // The debouncing listener ignores a repeat click that arrives in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callYourDoctor();
      }
    });
    view = Utils.findRequiredView(source, R.id.doctor_directions, "method 'getDirections'");
    doctorDirectionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getDirections();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeat call hits the exception above.
    this.target = null;

    target.doctorPhoto = null;
    target.doctorName = null;
    target.officeName = null;
    target.officeAddress1 = null;
    target.officeAddress2 = null;
    target.officeInfo = null;

    // Removing the listeners drops their references to the fragment.
    doctorCallView.setOnClickListener(null);
    doctorCallView = null;
    doctorDirectionsView.setOnClickListener(null);
    doctorDirectionsView = null;
  }
}

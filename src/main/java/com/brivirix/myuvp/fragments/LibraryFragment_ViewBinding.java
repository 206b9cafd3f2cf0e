/*
 * Binds LibraryFragment's search field to the view with that id in the inflated layout and clears
 * it again on unbind. A missing or mistyped view throws, and calling unbind twice throws.
 */
package com.brivirix.myuvp.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirix.myuvp.R;

public class LibraryFragment_ViewBinding implements Unbinder {
  private LibraryFragment target;

  @UiThread
  public LibraryFragment_ViewBinding(LibraryFragment target, View source) {
    this.target = target;

    target.librarySearch = Utils.findRequiredViewAsType(source, R.id.library_search_field, "field 'librarySearch'", SearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LibraryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only this field is cleared; the refresh layout, recycler and adapter are set up by the
    // fragment itself.
    target.librarySearch = null;
  }
}

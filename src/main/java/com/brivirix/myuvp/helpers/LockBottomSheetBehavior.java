/*
 * Extends the support library's BottomSheetBehavior so the sheet cannot be dragged by touch or by
 * scrolling content inside it. The two constructors pass straight to the superclass, and the
 * second lets the behavior be inflated from layout attributes. Every touch and nested-scroll
 * override returns false or does nothing, so the sheet can still be moved by setting its state in
 * code.
 */
package com.brivirix.myuvp.helpers;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

// Bottom Sheet won't react to any touch event
public class LockBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    public LockBottomSheetBehavior() {
        super();
    }

    public LockBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false here and in onTouchEvent keeps the CoordinatorLayout from routing the
     * gesture to this behavior, so no drag ever starts.
     */
    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        return false;
    }

    /**
     * Declining every nested scroll stops a scrolling child inside the sheet from dragging it, and
     * the pre-scroll, pre-fling and stop callbacks below are emptied as well.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes) {
        return false;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed) {
        return;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target) {
        return;
    }
}

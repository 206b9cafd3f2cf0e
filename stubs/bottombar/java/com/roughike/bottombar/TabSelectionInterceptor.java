package com.roughike.bottombar;

import android.support.annotation.IdRes;

/**
 * Stand-in for the BottomBar library's interceptor (see BottomBar): asked before a tapped tab is
 * selected; returning true keeps the current tab.
 */
public interface TabSelectionInterceptor {
    boolean shouldInterceptTabSelection(@IdRes int oldTabId, @IdRes int newTabId);
}

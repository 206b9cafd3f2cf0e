package com.roughike.bottombar;

import android.support.annotation.IdRes;

/**
 * Stand-in for the BottomBar library's listener (see BottomBar): told the id of each newly
 * selected tab.
 */
public interface OnTabSelectListener {
    void onTabSelected(@IdRes int tabId);
}

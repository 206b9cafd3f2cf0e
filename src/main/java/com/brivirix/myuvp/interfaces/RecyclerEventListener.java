package com.brivirix.myuvp.interfaces;

import android.view.View;

/**
 * Callbacks from list adapters to the screen that hosts the list.
 */
public interface RecyclerEventListener {

    void recyclerViewListClicked(View v, int position);

    void itemClicked(Object item, int position);

    void optionClicked(Object item, int position);
}

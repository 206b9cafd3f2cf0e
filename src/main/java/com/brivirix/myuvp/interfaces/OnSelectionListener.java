package com.brivirix.myuvp.interfaces;

/**
 * Selection of a tab or section by id, optionally with an extra value such as a search query.
 */
public interface OnSelectionListener {

    void onSelection(int id);

    void onSelectionWithObject(int id, Object object);
}

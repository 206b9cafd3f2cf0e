/*
 * Holds the title and text entry of a field-entry row, found by id at creation; the watcher field
 * starts null and is left for binding code to set.
 */
package com.brivirix.myuvp.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivirix.myuvp.R;

public class FieldEntryViewHolder extends RecyclerView.ViewHolder
{
    TextView title;
    EditText entry;
    TextWatcher watcher;

    FieldEntryViewHolder(View view)
    {
        super(view);
        title = view.findViewById(R.id.field_entry_title);
        entry = view.findViewById(R.id.field_entry_edit);
    }
}

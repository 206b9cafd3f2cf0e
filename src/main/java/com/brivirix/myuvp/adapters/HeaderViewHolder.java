/*
 * Holds the title text of a header row, found once by id when the holder is created.
 */
package com.brivirix.myuvp.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivirix.myuvp.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder
{
    TextView title;

    HeaderViewHolder(View view)
    {
        super(view);
        title = view.findViewById(R.id.header_title);
    }
}

/*
 * Holds the title text and menu image of an edit row, looked up once when the holder is created so
 * binding code can set them directly.
 */
package com.brivirix.myuvp.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivirix.myuvp.R;

public class EditViewHolder extends RecyclerView.ViewHolder
{
    TextView title;
    ImageView menuImageView;

    EditViewHolder(View view)
    {
        super(view);
        title = view.findViewById(R.id.edit_title);
        menuImageView = view.findViewById(R.id.edit_menu);
    }
}

/*
 * Holds the views of one single-select row: the clickable row view, the name label, the check mark
 * and the separator. OnBoardRecyclerAdapter shows or hides the check mark and separator from the
 * item's selected and bordered flags.
 */
package com.brivirix.myuvp.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivirix.myuvp.R;

public class SingleSelectViewHolder extends RecyclerView.ViewHolder {

    /**
     * Looked up by id inside the row; it hides the inherited itemView and receives the row's click
     * handler.
     */
    final View itemView;
    TextView name;
    ImageView checked;
    LinearLayout separator;

    SingleSelectViewHolder(View view) {
        super(view);
        this.itemView = view.findViewById(R.id.single_select_view);
        name = view.findViewById(R.id.single_select_name);
        checked = view.findViewById(R.id.single_select_checked);
        separator = view.findViewById(R.id.single_select_separator);
    }

}

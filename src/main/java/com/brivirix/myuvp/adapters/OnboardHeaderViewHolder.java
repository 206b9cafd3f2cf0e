/*
 * Holds the title view of an onboarding header row, which OnBoardRecyclerAdapter fills with the
 * item's name.
 */
package com.brivirix.myuvp.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivirix.myuvp.R;

public class OnboardHeaderViewHolder extends RecyclerView.ViewHolder {

    TextView title;

    OnboardHeaderViewHolder(View view) {
        super(view);
        title = view.findViewById(R.id.row_onboard_header_title);
    }

}

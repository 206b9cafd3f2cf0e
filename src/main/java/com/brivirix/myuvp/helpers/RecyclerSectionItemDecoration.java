/*
 * Asks a SectionCallback which adapter positions start a section and which title each position
 * belongs to. getItemOffsets reserves headerOffset pixels above each section start. onDrawOver
 * reuses one header view, sets its text, and draws it onto the canvas at every place a header
 * belongs. The header is inflated on the first draw, when the list's width is known.
 */
package com.brivirix.myuvp.helpers;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivirix.myuvp.R;

/**
 * Draws a header (row_header) above the first row of each section. When sticky, the header of
 * the top section stays at the top of the list while its rows scroll under it.
 */
public class RecyclerSectionItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Serves both as the gap above section-start rows and as the exact height the header is laid
     * out at, so a drawn header fills that gap.
     */
    private final int headerOffset;
    private final boolean sticky;
    private final SectionCallback sectionCallback;

    /**
     * A single header view, reused for every header drawn and never attached to the RecyclerView.
     */
    private View headerView;
    private TextView header;

    public RecyclerSectionItemDecoration(int headerHeight, boolean sticky, SectionCallback sectionCallback) {
        this.headerOffset = headerHeight;
        this.sticky = sticky;
        this.sectionCallback = sectionCallback;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && sectionCallback.isSection(position)) {
            outRect.top = headerOffset;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // Created and sized only once, at the list's width at that moment.
        if (headerView == null) {
            headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_header, parent, false);
            header = headerView.findViewById(R.id.header_title);
            fixLayoutSize(headerView, parent);
        }

        // Starts empty, so the first visible child gets a header whenever its title is non-empty
        // or it starts a section.
        CharSequence previousHeader = "";
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }

            CharSequence title = sectionCallback.getSectionHeader(position);
            header.setText(title);
            // Draws for the topmost visible row of each title and for every section start.
            // Example: children at positions 5, 6 and 7 with titles A, A and B, where 7 starts a
            // section, draw A above 5 and B above 7, and skip 6.
            if (!previousHeader.equals(title) || sectionCallback.isSection(position)) {
                drawHeader(c, child, headerView);
                previousHeader = title;
            }
        }
    }

    private void drawHeader(Canvas c, View child, View headerView) {
        c.save();
        if (sticky) {
            // Clamps the header to the list top. A row whose top is at 10px with a 40px header
            // would translate to -30, so the header is drawn at 0 instead.
            c.translate(0, Math.max(0, child.getTop() - headerView.getHeight()));
        } else {
            c.translate(0, child.getTop() - headerView.getHeight());
        }
        headerView.draw(c);
        c.restore();
    }

    /**
     * The header is never added to the list, so it is measured and laid out here at the list's
     * width and the header height.
     */
    private void fixLayoutSize(View view, ViewGroup parent) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(headerOffset, View.MeasureSpec.EXACTLY);

        view.measure(widthSpec, heightSpec);
        // Laid out at the origin; drawHeader moves the canvas, not the view, to place each copy.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * isSection should be true exactly where getSectionHeader changes value, so that the reserved
     * gaps and the drawn headers line up.
     */
    public interface SectionCallback {

        boolean isSection(int position);

        CharSequence getSectionHeader(int position);
    }
}

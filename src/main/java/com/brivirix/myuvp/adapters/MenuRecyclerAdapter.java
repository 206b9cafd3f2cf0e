/*
 * Shows a list of MenuItem rows in two layouts, plain and indented, and passes row clicks to a
 * RecyclerEventListener. getItemViewType hands each item's own type number to onCreateViewHolder,
 * which matches it against the RowType ordinals to pick the layout and holder. onBindViewHolder
 * then fills in the name and image and attaches a click handler. The handler reports the row view
 * and the position it was bound at.
 */
package com.brivirix.myuvp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivirix.myuvp.R;
import com.brivirix.myuvp.enums.RowType;
import com.brivirix.myuvp.interfaces.RecyclerEventListener;
import com.brivirix.myuvp.models.MenuItem;

import java.util.List;

public class MenuRecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * The listener given to this adapter's constructor. It may be null, so each click checks it
     * first.
     */
    private RecyclerEventListener listener;
    /**
     * Kept as the constructor's list, not a copy; its size is the row count and its order the row
     * order.
     */
    private List<MenuItem> items;

    /**
     * The context argument is not stored; only the listener and the list are kept.
     */
    public MenuRecyclerAdapter(Context context, RecyclerEventListener listener, List<MenuItem> items) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is whatever getItemViewType returned, so an item whose getType equals
        // RowType.MenuIndent.ordinal() inflates row_menu_indent and gets a MenuIndentViewHolder.
        if (viewType == RowType.Menu.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_menu, parent, false);
            return new MenuViewHolder(view);
        } else if (viewType == RowType.MenuIndent.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_menu_indent, parent, false);
            return new MenuIndentViewHolder(view);
        } else {
            // Any other type number fails at row creation, so every item's getType must be the
            // ordinal of Menu or MenuIndent.
            throw new RuntimeException("No match for " + viewType + ".");
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final MenuItem item = items.get(position);

        // The two holder classes are unrelated, so at most one of this check and the next one
        // matches a given holder.
        if (holder instanceof MenuViewHolder) {
            ((MenuViewHolder) holder).name.setText(item.getName());
            ((MenuViewHolder) holder).imageView.setBackgroundResource(item.getResource());
            ((MenuViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The position is the one captured when the row was bound.
                        listener.recyclerViewListClicked((((MenuViewHolder) holder).itemView), position);
                    }
                }
            });
        }

        if (holder instanceof MenuIndentViewHolder) {
            ((MenuIndentViewHolder) holder).name.setText(item.getName());
            ((MenuIndentViewHolder) holder).imageView.setBackgroundResource(item.getResource());
            ((MenuIndentViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.recyclerViewListClicked((((MenuIndentViewHolder) holder).itemView), position);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The returned int must equal a RowType ordinal accepted in onCreateViewHolder, or row
        // creation throws.
        return items.get(position).getType();
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        ImageView imageView;
        /**
         * This field hides the inherited itemView. It holds the child found by id, and clicks are
         * attached to that child rather than to the row root.
         */
        final View itemView;

        MenuViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.menu_name);
            imageView = view.findViewById(R.id.menu_image);
            itemView = view.findViewById(R.id.menu_view);
        }
    }

    public class MenuIndentViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        ImageView imageView;
        /**
         * This field also hides the inherited itemView and is looked up by id inside the indented
         * layout.
         */
        final View itemView;

        MenuIndentViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.menu_indent_name);
            imageView = view.findViewById(R.id.menu_indent_image);
            itemView = view.findViewById(R.id.menu_indent_view);
        }
    }

}

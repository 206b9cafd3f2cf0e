/*
 * Shows a flat list of BabyListItem rows of four kinds, header, child, period and description,
 * where each item's type value is the ordinal of a BabyRowType and chooses the row layout and
 * holder. Binding fills each holder from the item at that position; child and period rows also get
 * click listeners. Tapping a period row expands it by inserting a description row right after it,
 * built from the period's desc text, and tapping again collapses it by removing that row, so the
 * list passed to the constructor is edited in place. Child taps and period completion toggles are
 * reported to the listener.
 */
package com.brivirix.myuvp.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivirix.myuvp.R;
import com.brivirix.myuvp.enums.BabyRowType;
import com.brivirix.myuvp.interfaces.RecyclerEventListener;
import com.brivirix.myuvp.models.BabyListItem;

import java.util.List;

public class BabyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * The listener given to this adapter's constructor.
     */
    private RecyclerEventListener listener;
    /**
     * Shared with the caller, not copied; expanding and collapsing periods add and remove entries
     * in it, and every position the adapter uses indexes into it.
     */
    private List<BabyListItem> items;
    private Context mContext;

    public BabyRecyclerAdapter(Context context, RecyclerEventListener listener, List<BabyListItem> children)
    {
        this.listener = listener;
        this.items = children;
        this.mContext = context;
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // The view type comes from getItemViewType, which returns the item's stored type, so it
        // has to equal one of these four ordinals.
        if (viewType == BabyRowType.Header.ordinal())
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_header, parent, false);
            return new HeaderViewHolder(v);
        }

        if (viewType == BabyRowType.Child.ordinal())
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_child, parent, false);
            return new ChildViewHolder(v);
        }

        if (viewType == BabyRowType.Period.ordinal())
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_period, parent, false);
            return new PeriodViewHolder(v);
        }

        if (viewType == BabyRowType.Desc.ordinal())
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_desc, parent, false);
            return new DescViewHolder(v);
        }

        // An item whose type matches none of the four ordinals reaches this exception when its row
        // is created.
        throw new RuntimeException("No match for " + viewType + ".");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Each branch below tests the holder's class, not the item's type; the two agree because
        // onCreateViewHolder picks the holder class from that type.
        final BabyListItem item = items.get(position);
        if (holder instanceof HeaderViewHolder)
        {
            HeaderViewHolder header = (HeaderViewHolder)holder;
            header.title.setText(item.getName());
        }

        if (holder instanceof ChildViewHolder)
        {
            ChildViewHolder child = (ChildViewHolder)holder;
            child.name.setText(item.getName());
            // The child row shows the item's desc text in its birth date view.
            child.birthDate.setText(item.getDesc());

            // INVISIBLE rather than GONE keeps the selection marker's space in the row whether or
            // not the child is selected.
            if (item.isSelected())
            {
                child.selected.setVisibility(View.VISIBLE);
            }
            else
            {
                child.selected.setVisibility(View.INVISIBLE);
            }

            // The listener captures the position from this bind call and passes it, with the
            // tapped view, to the listener's recyclerViewListClicked.
            child.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (listener != null)
                    {
                        listener.recyclerViewListClicked(view, position);
                    }
                }
            });
        }

        if (holder instanceof PeriodViewHolder)
        {
            PeriodViewHolder period = (PeriodViewHolder)holder;
            period.title.setText(item.getName());
            if (item.isCompleted())
            {
                period.circleSelect.setBackgroundResource(R.drawable.ic_circle_active);
            }
            else
            {
                period.circleSelect.setBackgroundResource(R.drawable.ic_circle_inactive);
            }

            // The chevron points down while the description row is shown and right while it is
            // hidden.
            if (item.isExpanded())
            {
                period.chevron.setBackgroundResource(R.drawable.ic_chevron_down);
            }
            else
            {
                period.chevron.setBackgroundResource(R.drawable.ic_chevron_right);
            }

            period.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Expanding marks the period expanded and inserts a Desc-type item holding the
                    // period's desc as its name right below it; for a period at position 3 the new
                    // description lands at 4 and the rows after it shift down by one.
                    if (!item.isExpanded()) // !isExpanded
                    {
                        items.get(position).setExpanded(true);
                        notifyItemChanged(position);
                        items.add(position + 1, new BabyListItem(BabyRowType.Desc.ordinal(), item.getDesc()));
                        notifyItemInserted(position + 1);
                    }
                    else // currently expanded
                    {
                        // Collapsing takes the row just below to be this period's description and
                        // removes it.
                        items.get(position).setExpanded(false);
                        notifyItemChanged(position);
                        items.remove(position + 1);
                        notifyItemRemoved(position + 1);
                    }

                    // A full refresh follows the targeted notifications, so every visible row is
                    // rebound.
                    notifyDataSetChanged();
                }
            });

            period.circleSelect.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Toggles completion on the bound item, redraws all rows so the circle icon
                    // updates, then reports the item and its position to the listener.
                    item.setCompleted(!item.isCompleted());
                    notifyDataSetChanged();

                    if (listener != null)
                    {
                        listener.itemClicked(item, position);
                    }
                }
            });
        }

        if (holder instanceof DescViewHolder)
        {
            DescViewHolder desc = (DescViewHolder)holder;
            // Description items carry their text in the name, which was set from the period's desc
            // when the item was inserted.
            desc.desc.setText(item.getName());
        }
    }

    @Override
    public int getItemCount() { return items.size(); }

    @Override
    public int getItemViewType(int position) { return items.get(position).getType(); }

    /**
     * Its own itemView field is looked up by id inside the inflated row, and the child click
     * listener is set on that view.
     */
    public class ChildViewHolder extends RecyclerView.ViewHolder
    {
        final View itemView;
        TextView name;
        FrameLayout selected;
        TextView birthDate;

        ChildViewHolder(View view)
        {
            super(view);
            name = view.findViewById(R.id.child_name);
            selected = view.findViewById(R.id.child_selected);
            birthDate = view.findViewById(R.id.child_date);
            itemView = view.findViewById(R.id.child_view);
        }
    }

    /**
     * A click on itemView expands or collapses the period; a click on circleSelect toggles its
     * completion.
     */
    public class PeriodViewHolder extends RecyclerView.ViewHolder
    {
        final View itemView;
        TextView title;
        ImageView circleSelect;
        ImageView chevron;

        PeriodViewHolder(View view)
        {
            super(view);
            title = view.findViewById(R.id.period_title);
            circleSelect = view.findViewById(R.id.period_completed);
            chevron = view.findViewById(R.id.period_expand);
            itemView = view.findViewById(R.id.period_view);
        }
    }

    public class DescViewHolder extends RecyclerView.ViewHolder
    {
        TextView desc;

        DescViewHolder(View view)
        {
            super(view);
            desc = view.findViewById(R.id.desc_content);

        }
    }
}

/*
 * Lists Topic rows with one layout and narrows them with a case-insensitive search on each
 * rendered title. The full list and the shown list start as the same list; the filter builds a new
 * shown list from the full one and the adapter redraws. Row taps hand the shown topic and its
 * position to the listener.
 */
package com.brivirix.myuvp.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.brivirix.myuvp.R;
import com.brivirix.myuvp.interfaces.RecyclerEventListener;
import com.brivirix.myuvp.models.Topic;

import java.util.ArrayList;
import java.util.List;

public class LibraryRecyclerAdapter extends RecyclerView.Adapter<LibraryRecyclerAdapter.ViewHolder> implements Filterable
{
    /**
     * The listener given to this adapter's constructor.
     */
    private RecyclerEventListener listener;
    private List<Topic> topics;
    /**
     * The rows currently displayed; positions in binding, counting and clicks index this list, not
     * topics.
     */
    private List<Topic> filteredTopics;
    private final LayoutInflater layoutInflater;
    private final int rowLayout;

    public LibraryRecyclerAdapter(LayoutInflater layoutInflater, List<Topic> topics, @LayoutRes int rowLayout, RecyclerEventListener listener)
    {
        this.layoutInflater = layoutInflater;
        this.rowLayout = rowLayout;
        this.listener = listener;
        this.topics = topics;
        // Until a filter result is published, both fields refer to the one list given here, so
        // every topic is shown.
        this.filteredTopics = topics;
    }

    @Override
    public @NonNull ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View v = layoutInflater.inflate(rowLayout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        final Topic topic = filteredTopics.get(position);
        // The rendered title may contain HTML, which fromHtml turns into styled text for display.
        holder.name.setText(Html.fromHtml(topic.getTitle().getRendered()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                {
                    // Looks the topic up in the shown list at click time, using the position
                    // captured at bind time.
                    listener.itemClicked(filteredTopics.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() { return filteredTopics.size(); }

    @Override
    public Filter getFilter()
    {
        return new Filter()
        {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence)
            {
                // Filter runs performFiltering on a worker thread, so this step only reads topics
                // and builds a result; the shown list is swapped in publishResults on the main
                // thread.
                String charString = charSequence.toString();
                List<Topic> list = new ArrayList<>();

                // An empty query hands back the full list itself rather than a copy.
                if (charString.isEmpty())
                {
                    list = topics;
                }
                else
                {
                    for (Topic topic : topics)
                    {
                        // Both sides are lowercased, so the query "ee" and the query "SLE" both
                        // match the title "Sleep".
                        if (topic.getTitle().getRendered().toLowerCase().contains(charString.toLowerCase()))
                        {
                            list.add(topic);
                        }

                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.count = list.size();
                filterResults.values = list;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults)
            {
                //noinspection unchecked
                filteredTopics = (ArrayList<Topic>)filterResults.values;
                // Redraws everything because a new result can change the shown rows in any way,
                // not only by single insertions or removals.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * The click listener is set on the view found by the single_view id inside the row, not on the
     * row root.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        final View itemView;
        TextView name;

        ViewHolder(View view)
        {
            super(view);
            name = view.findViewById(R.id.single_name);
            itemView = view.findViewById(R.id.single_view);
        }
    }
}

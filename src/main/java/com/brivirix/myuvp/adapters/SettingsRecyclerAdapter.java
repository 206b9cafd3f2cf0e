/*
 * Builds a settings screen from a list of Item rows whose getType picks one of five
 * SettingsRowType layouts: header, child, doctor, toggle or account. Every user action goes to the
 * listener's itemClicked. Edit rows report the row's current position. Toggles first store the new
 * checked state in the item. The account row uses the position argument as an action code instead.
 * Child and Doctor rows share the same layout and holder, so they look and bind alike.
 */
package com.brivirix.myuvp.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.brivirix.myuvp.R;
import com.brivirix.myuvp.enums.SettingsRowType;
import com.brivirix.myuvp.interfaces.RecyclerEventListener;
import com.brivirix.myuvp.models.Item;

import java.util.List;

public class SettingsRecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * The listener given to this adapter's constructor. It may be null.
     */
    private RecyclerEventListener listener;
    private List<Item> items;

    public SettingsRecyclerAdapter(Context context, RecyclerEventListener listener, List<Item> items) {
        this.listener = listener;
        this.items = items;
    }

    /**
     * Five of the SettingsRowType ordinals are accepted here, and each is tied to a layout.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == SettingsRowType.Header.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_header, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == SettingsRowType.Child.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_edit, parent, false);
            return new EditViewHolder(view);
        } else if ((viewType == SettingsRowType.Doctor.ordinal())) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_edit, parent, false);
            return new EditViewHolder(view);
        } else if (viewType == SettingsRowType.Toggle.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_settings_toggle, parent, false);
            return new SettingsToggleViewHolder(view);
        } else if (viewType == SettingsRowType.Account.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_settings_account, parent, false);
            return new SettingsAccountViewHolder(view);
        } else {
            // An item whose type number matches none of the five fails here, when its row is
            // created.
            throw new RuntimeException("No match for " + viewType + ".");
        }

    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        // The item is read at the holder's current adapter position.
        final Item item = items.get(holder.getAdapterPosition());

        if (holder instanceof HeaderViewHolder) {

            ((HeaderViewHolder) holder).title.setText(item.getName());

        } else if (holder instanceof EditViewHolder) {

            ((EditViewHolder) holder).title.setText(item.getName());
            ((EditViewHolder) holder).menuImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The position is read when the click happens rather than at bind time, so
                        // it follows the row if rows have moved since binding.
                        listener.itemClicked(item, holder.getAdapterPosition());
                    }
                }
            });

        } else if (holder instanceof SettingsToggleViewHolder) {

            // The earlier binding's listener goes first, so setting the state reports no change.
            ((SettingsToggleViewHolder) holder).toggle.setOnCheckedChangeListener(null);
            ((SettingsToggleViewHolder) holder).toggle.setChecked(item.isSelected());

            ((SettingsToggleViewHolder) holder).toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The item is updated before the listener runs, so the listener sees the new
                    // state.
                    item.setSelected(isChecked);
                    if (listener != null) {
                        listener.itemClicked(item, holder.getAdapterPosition());
                    }
                }
            });

        } else if (holder instanceof SettingsAccountViewHolder) {

            ((SettingsAccountViewHolder) holder).emailLabel.setText(item.getName());

            // position 0 signals reset, 1 signals sign out
            ((SettingsAccountViewHolder) holder).resetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.itemClicked(item, 0);
                    }
                }
            });

            ((SettingsAccountViewHolder) holder).signOutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.itemClicked(item, 1);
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
        // The returned int must equal one of the SettingsRowType ordinals accepted in
        // onCreateViewHolder.
        return items.get(position).getType();
    }

    private class SettingsToggleViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up by id inside the toggle layout; it hides the inherited itemView.
         */
        final View itemView;
        Switch toggle;

        SettingsToggleViewHolder(View view) {
            super(view);
            this.itemView = view.findViewById(R.id.settings_toggle_view);
            toggle = view.findViewById(R.id.settings_toggle_switch);
        }
    }

    private class SettingsAccountViewHolder extends RecyclerView.ViewHolder {

        TextView emailLabel;
        /**
         * Both buttons report the same item and differ only in the position code they send.
         */
        Button resetButton, signOutButton;

        SettingsAccountViewHolder(View view) {
            super(view);
            emailLabel = view.findViewById(R.id.settings_account_email);
            resetButton = view.findViewById(R.id.settings_account_reset);
            signOutButton = view.findViewById(R.id.settings_account_signout);
        }

    }

}

/*
 * Drives an onboarding form from a list of Item rows of three kinds: text entry fields,
 * single-select choices and headers. Text typed into an entry row is written straight back into
 * its Item through a TextWatcher, so the list always holds the current input. Pressing Done
 * reports the item through itemClicked, and tapping a choice reports it through
 * recyclerViewListClicked. setState chooses the mode checked while binding, and setItems swaps in
 * a new list and redraws every row.
 */
package com.brivirix.myuvp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.brivirix.myuvp.R;
import com.brivirix.myuvp.enums.OnBoardMode;
import com.brivirix.myuvp.enums.RowType;
import com.brivirix.myuvp.interfaces.RecyclerEventListener;
import com.brivirix.myuvp.models.Item;

import java.util.List;

public class OnBoardRecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * The listener given to this adapter's constructor.
     */
    private RecyclerEventListener listener;
    private List<Item> items;
    /**
     * Null until setState is called; binding compares it only against OnBoardMode.child.
     */
    private OnBoardMode state;

    public OnBoardRecyclerAdapter(Context context, RecyclerEventListener listener, List<Item> items) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // As in the other adapters, viewType is an item's getType value compared against RowType
        // ordinals; Header rows get their own layout and holder.
        if (viewType == RowType.FieldEntry.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_field_entry, parent, false);
            return new FieldEntryViewHolder(view);
        } else if (viewType == RowType.SingleSelect.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_single_select, parent, false);
            return new SingleSelectViewHolder(view);
        } else if (viewType == RowType.Header.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_onboard_header, parent, false);
            return new OnboardHeaderViewHolder(view);
        } else {
            throw new RuntimeException("No match for " + viewType + ".");
        }

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The item is read at the holder's adapter position, while the listeners below use the
        // position passed to this call.
        final Item item = items.get(holder.getAdapterPosition());

        if ((holder instanceof FieldEntryViewHolder)) {

            // A recycled row drops the watcher of its earlier binding before its text is set again.
            ((FieldEntryViewHolder) holder).entry.removeTextChangedListener(((FieldEntryViewHolder) holder).watcher);

            // Only the last row gets Done, so the keyboard steps through the fields with Next and
            // finishes on the final one.
            if (position == items.size() - 1) {
                ((FieldEntryViewHolder) holder).entry.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else if (position != items.size() - 1) {
                ((FieldEntryViewHolder) holder).entry.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }

            // Field kinds are chosen by exact, case-sensitive name match first, then by place.
            // With 6 items, rows 4 and 5 become password fields unless they are named Email or
            // Phone.
            if(item.getName().equals("Email")) {
                ((FieldEntryViewHolder) holder).entry.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else if(item.getName().equals("Phone")) {
                ((FieldEntryViewHolder) holder).entry.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if((position == items.size() - 2) || (position == items.size() - 1)) {
                // the last two fields hold the password and its confirmation
                ((FieldEntryViewHolder) holder).entry.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                ((FieldEntryViewHolder) holder).entry.setInputType(InputType.TYPE_CLASS_TEXT);
            }

            // In child mode the First Name row also gets Done, replacing the Next set above.
            if ((state == OnBoardMode.child) && (item.getName().equals("First Name"))) {

                if (item.getValue() != null) {
                    ((FieldEntryViewHolder) holder).entry.setText(item.getValue());
                } else {
                    ((FieldEntryViewHolder) holder).entry.setText("");
                }

                ((FieldEntryViewHolder) holder).entry.setImeOptions(EditorInfo.IME_ACTION_DONE);

            }

            ((FieldEntryViewHolder) holder).title.setText(item.getName());
            ((FieldEntryViewHolder) holder).entry.setText(item.getValue());

            ((FieldEntryViewHolder) holder).entry.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    // Done clears focus, which also hides the cursor through the focus listener
                    // below, and reports the item. Returning false leaves the action unconsumed,
                    // so the platform's default handling still runs.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        ((FieldEntryViewHolder) holder).entry.clearFocus();
                        if (listener != null) {
                            listener.itemClicked(item, position);
                        }
                    }
                    return false;
                }
            });

            ((FieldEntryViewHolder) holder).entry.addTextChangedListener(((FieldEntryViewHolder) holder).watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String input = editable.toString();
                    // Each edit writes the full current text into the item at the bound position,
                    // replacing the previous value.
                    items.get(position).setValue(input);
                }
            });

            ((FieldEntryViewHolder) holder).entry.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    ((FieldEntryViewHolder) holder).entry.setCursorVisible(hasFocus);
                }
            });

        } else if (holder instanceof SingleSelectViewHolder) {

            ((SingleSelectViewHolder) holder).name.setText(item.getName());

            // INVISIBLE rather than GONE keeps the check mark's space, so names stay aligned
            // whether or not a row is selected.
            if (item.isSelected()) {
                ((SingleSelectViewHolder) holder).checked.setVisibility(View.VISIBLE);
            } else {
                ((SingleSelectViewHolder) holder).checked.setVisibility(View.INVISIBLE);
            }

            // The separator likewise keeps its space when hidden.
            if (item.isBordered()) {
                ((SingleSelectViewHolder) holder).separator.setVisibility(View.VISIBLE);
            } else {
                ((SingleSelectViewHolder) holder).separator.setVisibility(View.INVISIBLE);
            }

            ((SingleSelectViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.recyclerViewListClicked(((SingleSelectViewHolder) holder).itemView, position);
                    }
                }
            });

        } else if (holder instanceof OnboardHeaderViewHolder) {

            ((OnboardHeaderViewHolder) holder).title.setText(item.getName());

        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    /**
     * Replaces the list reference and redraws every row; earlier edits live only in the old list's
     * items.
     */
    public void setItems(List<Item> list) {
        items = list;
        notifyDataSetChanged();
    }

    /**
     * No redraw is requested here, so the new mode applies from the next bind onward.
     */
    public void setState(OnBoardMode onBoardMode) {
        state = onBoardMode;
    }

}

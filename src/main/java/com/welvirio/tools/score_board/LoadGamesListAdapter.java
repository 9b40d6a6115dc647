/*
 * Shows saved lists in a RecyclerView, each row giving a list name with an optional option count
 * and an icon, and passes taps to a listener supplied by the caller. Data arrives only through
 * doRefresh, which swaps the whole list and redraws; before that the adapter reports no items. Row
 * 0 shows an add icon and every other row a delete icon. ViewHolder.onClick sends icon taps on
 * rows other than 0 to onDeleteNameClick and every other tap to onListNameClick with that row's
 * data.
 */
package com.welvirio.tools.score_board;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvirio.R;
import com.welvirio.databinding.ItemLoadGamesBinding;
import com.welvirio.model.LoadToolListModel;

import java.util.ArrayList;

public class LoadGamesListAdapter extends RecyclerView.Adapter<LoadGamesListAdapter.ViewHolder> {

    /**
     * Null until doRefresh runs; the adapter keeps the caller's list reference rather than a copy
     * of its own.
     */
    private ArrayList<LoadToolListModel.Data> mDataSet;
    private final OnCustomClickListener onCustomClickListener;
    private final Context context;

    public LoadGamesListAdapter(Context context, OnCustomClickListener onCustomClickListener) {
        this.onCustomClickListener = onCustomClickListener;
        this.context = context;
    }

    /**
     * Replaces the list wholesale and redraws every row, with no per-item diffing.
     */
    public void doRefresh(ArrayList<LoadToolListModel.Data> mDataSet) {
        this.mDataSet = mDataSet;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemLoadGamesBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_load_games, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        try {
            // Any exception while binding is printed and swallowed, so that row keeps whatever the
            // recycled view last showed.
            holder.setDataToView(mDataSet.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (mDataSet != null) ? mDataSet.size() : 0;
    }

    public interface OnCustomClickListener {
        void onListNameClick(LoadToolListModel.Data data, int position);

        void onDeleteNameClick(int position);
    }

    /**
     * Returns the same list the adapter reads, so edits made through it appear only after a notify
     * call.
     */
    public ArrayList<LoadToolListModel.Data> getAllLoadList() {
        return mDataSet;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ItemLoadGamesBinding binding;

        ViewHolder(ItemLoadGamesBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The row and its icon share one onClick, which tells them apart by view id.
            itemView.setOnClickListener(this);
            binding.ivListIcon.setOnClickListener(this);
        }

        void setDataToView(LoadToolListModel.Data data) {

            // Counts of 10 or more use text_name_count and counts of 1 to 9 use
            // text_name_count_with_zero. Zero or a negative count shows the bare name; for
            // example, 12 takes the first branch and 7 the second.
            if (data.getOptionCount() >= 10) {
                binding.tvListName.setText(String.format(context.getString(R.string.text_name_count), data.getListName(), data.getOptionCount()));
            } else if (data.getOptionCount() > 0) {
                binding.tvListName.setText(String.format(context.getString(R.string.text_name_count_with_zero), data.getListName(), data.getOptionCount()));
            } else {
                binding.tvListName.setText(data.getListName());
            }

            // The icon depends only on the adapter position at bind time, not on the data.
            if (getAdapterPosition() == 0) {
                Glide.with(context).load(R.drawable.add_image).into(binding.ivListIcon);
            } else {
                Glide.with(context).load(R.drawable.delete_white).into(binding.ivListIcon);
            }
        }

        @Override
        public void onClick(View view) {
            // Ignores taps that arrive while the row has no adapter position, such as during a
            // layout change.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            switch (view.getId()) {
                case R.id.iv_list_icon:
                    // The break sits inside the if, so an icon tap on row 0 falls through to
                    // default and opens the list like a row tap.
                    if (getAdapterPosition() != 0) {
                        onCustomClickListener.onDeleteNameClick(getAdapterPosition());
                        break;
                    }
                default:
                    onCustomClickListener.onListNameClick(mDataSet.get(getAdapterPosition()), getAdapterPosition());
                    break;
            }
        }
    }
}

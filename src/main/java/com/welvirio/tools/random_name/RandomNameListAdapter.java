/*
 * Lists GetToolListModel.Teams entries by option name, each row with a delete icon. A tap on the
 * icon passes the row's adapter position to OnCustomClickListener, and the adapter itself removes
 * nothing. Any change to the list is made by the listener and passed back through doRefresh, which
 * keeps that list without copying and redraws all rows.
 */
package com.welvirio.tools.random_name;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirio.R;
import com.welvirio.databinding.ItemRandomNameListBinding;
import com.welvirio.model.GetToolListModel;

import java.util.ArrayList;

public class RandomNameListAdapter extends RecyclerView.Adapter<RandomNameListAdapter.ViewHolder> {

    private ArrayList<GetToolListModel.Teams> randomNameList = new ArrayList<>();
    /**
     * Given at construction and shared by every row's ViewHolder.
     */
    private final OnCustomClickListener onCustomClickListener;

    public RandomNameListAdapter(OnCustomClickListener onCustomClickListener) {
        this.onCustomClickListener = onCustomClickListener;
    }

    public void doRefresh(ArrayList<GetToolListModel.Teams> items) {
        this.randomNameList = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RandomNameListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemRandomNameListBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.item_random_name_list, parent, false);
        return new RandomNameListAdapter.ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RandomNameListAdapter.ViewHolder holder, int position) {
        holder.setDataToView(randomNameList.get(position));
    }

    @Override
    public int getItemCount() {
        return randomNameList != null ? randomNameList.size() : 0;
    }

    /**
     * Non-static, so each holder can reach the adapter's listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ItemRandomNameListBinding binding;

        public ViewHolder(ItemRandomNameListBinding b) {
            super(b.getRoot());
            this.binding = b;

            // The click listener is set once per holder, not on every bind, because onClick reads
            // the position at tap time.
            binding.ivDelete.setOnClickListener(this);
        }

        public void setDataToView(GetToolListModel.Teams item) {
            binding.tvName.setText(item.getOptionName());
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed or rebound, and that value is passed on unchanged.
            onCustomClickListener.onDeleteClick(getAdapterPosition());
        }
    }

    /**
     * position is a row index into the list last given to doRefresh.
     */
    public interface OnCustomClickListener {
        void onDeleteClick(int position);
    }

}

/*
 * Adapter for a grid of tools: doRefresh swaps in the list of ToolModel rows, each ViewHolder
 * binds one row's name and image, and taps are passed to the OnCustomClickListener as the row's
 * adapter position. All holders share the adapter's mLastClickTime, so the one-second tap guard
 * covers the whole list, not each row.
 */
package com.welvirio.tools;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirio.R;
import com.welvirio.databinding.ItemToolBinding;
import com.welvirio.model.ToolModel;

import java.util.ArrayList;

public class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.ViewHolder> {
    private final OnCustomClickListener onCustomClickListener;
    /**
     * Stays null until doRefresh is called, and getItemCount reads it directly, so a list must be
     * supplied before the RecyclerView asks for the count.
     */
    private ArrayList<ToolModel> mDataSet;
    /**
     * Time of the last accepted tap, in the elapsedRealtime clock; zero lets the first tap
     * through.
     */
    private long mLastClickTime = 0;

    ToolAdapter(OnCustomClickListener onCustomClickListener) {
        this.onCustomClickListener = onCustomClickListener;
    }

    public void doRefresh(ArrayList<ToolModel> data) {
        mDataSet = data;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        ItemToolBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.item_tool, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Any exception while binding is caught and printed, so one bad row leaves that holder's
        // previous content instead of crashing the list.
        try {
            holder.setDataToView(mDataSet.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public interface OnCustomClickListener {
        void onToolClick(int adapterPosition);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemToolBinding binding;

        ViewHolder(ItemToolBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            itemView.setOnClickListener(this);
        }

        public void setDataToView(ToolModel singleRow) {
            binding.tvToolName.setText(singleRow.getToolName());
            binding.ivToolImage.setImageDrawable(singleRow.getToolImage());
        }

        @Override
        public void onClick(View v) {
            // Ignore repeated taps within one second
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the list is changing,
            // and the listener receives it unchanged.
            onCustomClickListener.onToolClick(getAdapterPosition());
        }
    }
}

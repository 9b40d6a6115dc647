/*
 * Displays a list of filter entries as rows showing each filter's name, and forwards taps on a
 * row's delete and edit icons to a listener together with that row's entry. The list is replaced
 * in whole through doRefresh. Every view holder is an inner class that reads the adapter's current
 * list, its listener and one click timestamp owned by the adapter, so delete and edit taps across
 * all rows share a single one-second debounce window.
 */
package com.welvirio.account.my_filters;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirio.R;
import com.welvirio.databinding.ItemMyFilterBinding;
import com.welvirio.model.MyFilterModel;

import java.util.ArrayList;

/**
 * Description : MyFilterAdapter class is used as a Recyclerview adapter which is used to display list of filters, delete and edit filter names
 */
public class MyFilterAdapter extends RecyclerView.Adapter<MyFilterAdapter.ViewHolder> {
    private final OnCustomClickListener listener;
    private ArrayList<MyFilterModel.FilterData> mDataSet;
    /**
     * Time of the last accepted delete or edit tap in elapsed-realtime milliseconds, shared by
     * every row, so one tap also blocks the other icon and other rows for a second.
     */
    private long mLastClickTime = 0;

    MyFilterAdapter(OnCustomClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given list reference itself as the backing data and redraws all rows; a null list
     * yields zero rows through getItemCount.
     */
    public void doRefresh(ArrayList<MyFilterModel.FilterData> dataSet) {
        this.mDataSet = dataSet;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemMyFilterBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_my_filter, parent, false);
        return new ViewHolder(binding, this);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A failure while binding one row is printed and leaves that row's views unchanged instead
        // of crashing the list.
        try {
            holder.setDataToView(mDataSet.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet != null ? mDataSet.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemMyFilterBinding binding;
        MyFilterAdapter myFilterAdapter;

        ViewHolder(ItemMyFilterBinding binding, MyFilterAdapter myFilterAdapter) {
            super(binding.getRoot());
            this.binding = binding;
            this.myFilterAdapter = myFilterAdapter;
            binding.ivDelete.setOnClickListener(this);
            binding.ivEdit.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The holder has no adapter position while its row is being removed or re-laid out;
            // indexing the list with NO_POSITION (-1) would throw, so the tap is dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            switch (view.getId()) {
                case R.id.iv_delete:
                    // Handled double click event
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    // Example: an accepted tap at 5000 ms stores 5000; a tap at 5600 gives 600 <
                    // 1000 and is ignored without updating, so taps are accepted again from 6000
                    // ms on.
                    mLastClickTime = SystemClock.elapsedRealtime();
                    listener.onFilterDelete(mDataSet.get(getAdapterPosition()));

                    break;
                case R.id.iv_edit:
                    // Edit checks the same timestamp as delete, so an edit tap within a second of
                    // a delete tap is also ignored.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    listener.onFilterEdit(mDataSet.get(getAdapterPosition()));

                    break;
            }
        }

        public void setDataToView(MyFilterModel.FilterData filterData) {
            binding.tvFilterName.setText(filterData.getFilterName());
        }
    }

    /**
     * Implemented by the screen that owns the list; receives the tapped row's entry rather than
     * its position.
     */
    public interface OnCustomClickListener {
        void onFilterDelete(MyFilterModel.FilterData data);

        void onFilterEdit(MyFilterModel.FilterData data);
    }
}

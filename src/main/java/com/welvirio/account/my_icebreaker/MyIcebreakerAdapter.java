/*
 * Lists icebreaker groups as collapsible rows, each with a header showing the group's short filter
 * name and question count, plus a nested question list. The fragment passes in the list and itself
 * as listener through doRefresh. Binding a row asks that listener to load questions via
 * setQuestionAdapter, and a header tap is reported back with the row's adapter position. Expand
 * state lives on each Data item, so flipping it and notifying the row is what opens or closes the
 * question list.
 */
package com.welvirio.account.my_icebreaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirio.R;
import com.welvirio.databinding.ItemMyIcebreakerBinding;
import com.welvirio.model.MyIcebreakerModel;

import java.util.ArrayList;

public class MyIcebreakerAdapter extends RecyclerView.Adapter<MyIcebreakerAdapter.ViewHolder> {
    /*-------------------------Variables-----------------------------*/
    private final Context context;
    /**
     * Null until doRefresh first runs, and getItemCount reports 0 until then.
     */
    private ArrayList<MyIcebreakerModel.Data> myIcebreakerList;
    private OnCustomClickListener onCustomClickListener;
    /**
     * Overwritten by each onCreateViewHolder, so it holds the binding of the last row created. The
     * fragment reads it to attach the question adapter.
     */
    public ItemMyIcebreakerBinding binding;

    /*------------------------- Override Method ----------------------- */

    public MyIcebreakerAdapter(Context context) {
        this.context = context;
    }

    //----------------------------------------------------------------------------------------------
    // Method to update list
    //----------------------------------------------------------------------------------------------
    public void doRefresh(ArrayList<MyIcebreakerModel.Data> myIcebreakerList, OnCustomClickListener onCustomClickListener) {
        this.myIcebreakerList = myIcebreakerList;
        this.onCustomClickListener = onCustomClickListener;
        // Each refresh rebinds all rows, which also runs setQuestionAdapter again for them.
        notifyDataSetChanged();

    }

    @Override
    public MyIcebreakerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_my_icebreaker, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(MyIcebreakerAdapter.ViewHolder holder, int position) {
        // A failure while binding one row is printed and swallowed, so the rest of the list still
        // binds.
        try {
            holder.setDataToView(myIcebreakerList.get(position), position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return (myIcebreakerList != null ? myIcebreakerList.size() : 0);
    }

    //----------------------------------------------------------------------------------------------
    // Custom Method
    //----------------------------------------------------------------------------------------------

    //custom click listener

    public interface OnCustomClickListener {
        void onIceBreakerListClick(int iceBreakerListPosition);

        void setQuestionAdapter(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemMyIcebreakerBinding binding;

        ViewHolder(ItemMyIcebreakerBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Only the header area is wired to this click handler.
            binding.rlFilterName.setOnClickListener(this);
        }

        void setDataToView(MyIcebreakerModel.Data iceBreaker, int position) {
            int count = iceBreaker.getIcebreaker().size();
            // Counts of ten or more use text_name_count, and smaller ones use
            // text_name_count_with_zero. For example, 12 questions pick the first and 3 pick the
            // second.
            if (count >= 10) {
                binding.tvFilterName.setText(String.format(context.getString(R.string.text_name_count), iceBreaker.getFilterShortName(), count));
            } else {
                binding.tvFilterName.setText(String.format(context.getString(R.string.text_name_count_with_zero), iceBreaker.getFilterShortName(), count));
            }

            // Loads this row's questions first. The loop below then loads each expanded group, so
            // the shared adapter ends on the open group when there is one.
            onCustomClickListener.setQuestionAdapter(position);

            // Expand state comes from the model, so a recycled row shows the state of the item it
            // now holds.
            if (iceBreaker.isExpanded()) {
                binding.rvQuestionList.setVisibility(View.VISIBLE);
                binding.ivArrow.setImageResource(R.drawable.up_arrow);
            } else {
                binding.rvQuestionList.setVisibility(View.GONE);
                binding.ivArrow.setImageResource(R.drawable.down_arrow);
            }

            for (int i = 0; i < myIcebreakerList.size(); i++) {
                if (myIcebreakerList.get(i).isExpanded()) {
                    onCustomClickListener.setQuestionAdapter(i);
                }
            }
        }


        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_filter_name:
                    // getAdapterPosition gives the row's current index, or
                    // RecyclerView.NO_POSITION while a layout update is pending.
                    onCustomClickListener.onIceBreakerListClick(getAdapterPosition());
                    break;
            }
        }
    }

    /**
     * Returns the adapter's own list field. The fragment's delete flow reads and edits questions
     * through it.
     */
    public ArrayList<MyIcebreakerModel.Data> getMyIcebreakerList() {
        return myIcebreakerList;
    }
}

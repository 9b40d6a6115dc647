/*
 * Shows a numbered list of icebreaker questions, each with edit, delete and favourite icons, and
 * reports icon taps back to the owner. The owner passes a list to doRefresh. RecyclerView then
 * asks getItemCount and onBindViewHolder, and each ViewHolder fills its row from the item at its
 * position. Taps go through the holder's onClick to the OnCustomClickListener with the adapter
 * position. The owner uses that position to index the list it passed in or got back from
 * getIcebreakerQList.
 */
package com.welvirio.add_games_icebreakers.icebreakers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirio.R;
import com.welvirio.databinding.ItemIcebreakerQuestionBinding;
import com.welvirio.model.MyIcebreakerModel;

import java.util.ArrayList;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.ViewHolder> {

    private final OnCustomClickListener onCustomClickListener;
    /**
     * Stored by reference, not copied, so the caller's list is the one bound and indexed by click
     * positions. It stays null until the first doRefresh, and getItemCount counts that as zero
     * rows.
     */
    private ArrayList<MyIcebreakerModel.Icebreaker> icebreakerQList;
    private final Context context;
    /**
     * Fixed for the adapter's life, so every row gets the same icon visibility. A value of 2 shows
     * the favourite icon. A value of 3 also hides edit and delete. Any other value leaves the
     * visibilities set in the layout.
     */
    private final int isFrom;

    public QuestionAdapter(Context context, OnCustomClickListener onCustomClickListener, int isFrom) {
        this.context = context;
        this.onCustomClickListener = onCustomClickListener;
        this.isFrom = isFrom;
    }

    public void doRefresh(ArrayList<MyIcebreakerModel.Icebreaker> icebreakerQList) {
        this.icebreakerQList = icebreakerQList;
        // There is no diff, so every visible row is rebound after each refresh.
        notifyDataSetChanged();
    }

    public ArrayList<MyIcebreakerModel.Icebreaker> getIcebreakerQList() {
        return icebreakerQList;
    }

    @NonNull
    @Override
    public QuestionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemIcebreakerQuestionBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_icebreaker_question, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionAdapter.ViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed, so that row keeps whatever it
        // showed before.
        try {
            holder.setDataToView(icebreakerQList.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return (icebreakerQList != null) ? icebreakerQList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ItemIcebreakerQuestionBinding binding;

        ViewHolder(ItemIcebreakerQuestionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.ivQEdit.setOnClickListener(this);
            binding.ivQDelete.setOnClickListener(this);
            binding.ivQFavorite.setOnClickListener(this);
        }

        void setDataToView(MyIcebreakerModel.Icebreaker icebreakerQuestion) {
            int position = getAdapterPosition();
            // Uses the adapter position, not the item, so numbering follows list order. Position 0
            // passes 1 and "." to the format resource.
            binding.tvQuestionLabel.setText(String.format(context.getString(R.string.text_name_without_space), position + 1, "."));
            binding.tvQuestionName.setText(icebreakerQuestion.getIcebreakerQuestion());

            if (isFrom == 2) {
                binding.ivQFavorite.setVisibility(View.VISIBLE);
            }
            if (isFrom == 3) {
                binding.ivQFavorite.setVisibility(View.VISIBLE);
                binding.ivQDelete.setVisibility(View.GONE);
                binding.ivQEdit.setVisibility(View.GONE);
            }
            // Chosen on every bind because holders are recycled; otherwise a reused row could keep
            // the previous item's icon.
            if (icebreakerQuestion.getIsFavouriteIcebreaker()) {
                binding.ivQFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.fav_fill));
            } else {
                binding.ivQFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.fav));
            }
        }

        @Override
        public void onClick(View v) {
            // The position is NO_POSITION while the row is being removed or the data is pending a
            // layout, and forwarding it would give the listener -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            switch (v.getId()) {
                case R.id.iv_q_edit:
                    onCustomClickListener.onQEditClick(getAdapterPosition());
                    break;
                case R.id.iv_q_delete:
                    onCustomClickListener.onQDeleteClick(getAdapterPosition());
                    break;
                case R.id.iv_q_favorite:
                    onCustomClickListener.onQFavouriteClick(getAdapterPosition());
                    break;
            }
        }
    }

    /**
     * Every callback receives the current adapter position, which indexes the list last given to
     * doRefresh.
     */
    public interface OnCustomClickListener {
        void onQEditClick(int position);

        void onQDeleteClick(int position);

        void onQFavouriteClick(int position);
    }
}

/*
 * Shows each poll answer with its name, its percentage of the total response count and a progress
 * bar in the answer's own color. The total is fixed at construction and every row divides its
 * score by it, while the list arrives through doRefresh and is kept by reference.
 */
package com.welvirio.tools.polling;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirio.R;
import com.welvirio.databinding.ItemPollingResultBinding;
import com.welvirio.model.PollingListModel;

import java.util.ArrayList;

public class PollingResultAdapter extends RecyclerView.Adapter<PollingResultAdapter.ViewHolder> {
    private final Context context;
    private final int totalResponse;
    private ArrayList<PollingListModel.Teams> answerList = new ArrayList<>();

    PollingResultAdapter(Context context, int totalResponse) {
        this.context = context;
        this.totalResponse = totalResponse;
    }

    public void doRefresh(ArrayList<PollingListModel.Teams> answerList) {
        this.answerList = answerList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemPollingResultBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_polling_result, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A bind error, such as an unparsable color code, is printed and skipped; the text and
        // progress set before the error stay on screen.
        try {
            holder.setDataToView(answerList.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return answerList != null ? answerList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ItemPollingResultBinding binding;

        public ViewHolder(ItemPollingResultBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setDataToView(PollingListModel.Teams teams) {
            binding.tvAnswer.setText(teams.getOptionName());
            binding.tvPollResult.setText(String.format(context.getString(R.string.text_percentage), getPollPercentage(teams.getOptionScore())));
            // The percentage is computed twice from the same score, once for the label and once
            // for the bar, so both always agree.
            binding.progressPoll.setProgress(getPollPercentage(teams.getOptionScore()));

            // The progress drawable is cast to a layer list whose layer 0 is tinted as the dark
            // track and layer 1 as the fill in the answer's color.
            LayerDrawable progressDrawable = (LayerDrawable) binding.progressPoll.getProgressDrawable();
            Drawable progressBackgroundDrawable = progressDrawable.getDrawable(0);
            Drawable progress = progressDrawable.getDrawable(1);
            progressBackgroundDrawable.setColorFilter(ContextCompat.getColor(context, R.color.color_light_black), android.graphics.PorterDuff.Mode.SRC_IN);
            // Color.parseColor throws for a missing or malformed code, which ends the bind after
            // the name and percentage are already shown.
            progress.setColorFilter(Color.parseColor(teams.getColorCode()), android.graphics.PorterDuff.Mode.SRC_IN);
        }

        /**
         * Integer division truncates, so 7 of 30 responses gives 700 / 30 = 23. A total of 0
         * throws ArithmeticException, which is caught, so the row shows 0.
         */
        int getPollPercentage(int pollCount) {
            int result = 0;
            try {
                result = (pollCount * 100) / totalResponse;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }
}

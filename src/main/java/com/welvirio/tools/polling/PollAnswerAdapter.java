/*
 * Shows a poll's answers as rows of option names, each with a delete icon whose click passes the
 * row's adapter position to the owner's OnCustomClickListener. The owner controls the list:
 * doRefresh stores it by reference and getAllAnswerList returns that same object. The owner
 * therefore edits it directly and then notifies this adapter.
 */
package com.welvirio.tools.polling;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirio.R;
import com.welvirio.databinding.ItemPollAnswerBinding;
import com.welvirio.model.PollingListModel;

import java.util.ArrayList;

public class PollAnswerAdapter extends RecyclerView.Adapter<PollAnswerAdapter.ViewHolder> {

    private ArrayList<PollingListModel.Teams> answerList = new ArrayList<>();

    private final OnCustomClickListener onCustomClickListener;

    PollAnswerAdapter(OnCustomClickListener onCustomClickListener) {
        this.onCustomClickListener = onCustomClickListener;
    }

    public interface OnCustomClickListener {
        /**
         * The position indexes the list returned by getAllAnswerList.
         */
        void onDeleteAnswerClick(int position);
    }


    public void doRefresh(ArrayList<PollingListModel.Teams> answerList) {
        this.answerList = answerList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemPollAnswerBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_poll_answer, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A failure while binding is printed and swallowed, so the row keeps its previous text.
        try {
            holder.setDataToView(answerList.get(position));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list from doRefresh shows no rows.
        return answerList != null ? answerList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ItemPollAnswerBinding binding;
        public ViewHolder(@NonNull ItemPollAnswerBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
            binding.ivDelete.setOnClickListener(this);
        }

        public void setDataToView(PollingListModel.Teams teams){
            binding.tvAnswer.setText(teams.getOptionName());
        }

        @Override
        public void onClick(View v) {
            // This adapter never changes its own list; removing the answer is left to the
            // listener.
            onCustomClickListener.onDeleteAnswerClick(getAdapterPosition());
        }
    }

    ArrayList<PollingListModel.Teams> getAllAnswerList(){
        return answerList;
    }
}

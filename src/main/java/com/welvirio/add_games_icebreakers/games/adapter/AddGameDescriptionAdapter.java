/*
 * Lists game description sections, each shown as a heading plus HTML content with clickable links,
 * and reports taps on the content or its edit icon to an OnCustomClickListener. The list is
 * supplied through doRefresh and stays null until then, so the adapter reports zero items. A
 * single last-click time kept on the adapter debounces taps across every row.
 */
package com.welvirio.add_games_icebreakers.games.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirio.R;
import com.welvirio.databinding.ItemAddGameDescriptionBinding;
import com.welvirio.model.AddGameDescriptionModel;

import java.util.ArrayList;

public class AddGameDescriptionAdapter extends RecyclerView.Adapter<AddGameDescriptionAdapter.ViewHolder> {

    private final OnCustomClickListener listener;
    private ArrayList<AddGameDescriptionModel> mDataSet;
    /**
     * Shared by all holders, so the one-second debounce applies to the whole list, not per row.
     */
    private long mLastClickTime = 0;

    public AddGameDescriptionAdapter(Context context, OnCustomClickListener listener) {
        this.listener = listener;
    }

    /**
     * This method is used to refresh data set.
     *
     * @param mData description data set.
     */
    public void doRefresh(ArrayList<AddGameDescriptionModel> mData) {
        this.mDataSet = mData;
        // Stores the given list itself, not a copy, and redraws all rows.
        notifyDataSetChanged();
    }

    public interface OnCustomClickListener {
        void onEditTextClick(AddGameDescriptionModel notesDescriptionModel);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemAddGameDescriptionBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_add_game_description, parent, false);
        return new ViewHolder(binding, this);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // An exception while binding is only printed, leaving the row as far as binding got.
            holder.setDataToView(mDataSet.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet != null ? mDataSet.size() : 0;
    }

    //Holder Class
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ItemAddGameDescriptionBinding binding;
        AddGameDescriptionAdapter addGameDescriptionAdapter;

        ViewHolder(ItemAddGameDescriptionBinding itemAddGameDescriptionBinding, AddGameDescriptionAdapter addGameDescriptionAdapter) {
            super(itemAddGameDescriptionBinding.getRoot());
            this.binding = itemAddGameDescriptionBinding;
            this.addGameDescriptionAdapter = addGameDescriptionAdapter;
            binding.etDescriptionContent.setOnClickListener(this);
            binding.ivEditDescription.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.et_description_content:
                case R.id.iv_edit_description:
                    // Prevent multiple clicks
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // A position of NO_POSITION, seen while the list updates, is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The item is looked up in the current list at click time, not captured at
                    // bind time.
                    listener.onEditTextClick(mDataSet.get(position));
                    break;

            }
        }

        public void setDataToView(AddGameDescriptionModel notesDescriptionModel) {
            binding.tvDescriptionHeading.setText(notesDescriptionModel.getGameDescriptionHeading());
            binding.etDescriptionContent.fromHtml(notesDescriptionModel.getGameDescriptionContent(), true);
            binding.etDescriptionContent.setMovementMethod(LinkMovementMethod.getInstance());
            // The edit icon is hidden when the content has no text after the HTML is parsed into
            // the editor.
            if (binding.etDescriptionContent.getText().toString().isEmpty()){
                binding.ivEditDescription.setVisibility(View.GONE);
            }else {
                binding.ivEditDescription.setVisibility(View.VISIBLE);
            }
        }
    }
}

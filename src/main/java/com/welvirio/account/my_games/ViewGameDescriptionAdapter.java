/*
 * Lists heading and body pairs that describe a game. doRefresh swaps in a new list and redraws
 * every row. Each row shows the heading as plain text, and renders the content through the
 * description view's fromHtml call with links that respond to taps.
 */
package com.welvirio.account.my_games;

import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirio.R;
import com.welvirio.databinding.ItemViewGameDescriptionBinding;
import com.welvirio.model.AddGameDescriptionModel;

import java.util.ArrayList;

public class ViewGameDescriptionAdapter extends RecyclerView.Adapter<ViewGameDescriptionAdapter.ViewHolder> {

    private ArrayList<AddGameDescriptionModel> mDataSet;

    /**
     * Keeps the given list by reference; null is accepted and gives zero rows.
     */
    public void doRefresh(ArrayList<AddGameDescriptionModel> mDataSet) {
        this.mDataSet = mDataSet;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ItemViewGameDescriptionBinding itemViewGameDescriptionBinding = DataBindingUtil.
                inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.item_view_game_description, viewGroup, false);
        return new ViewHolder(itemViewGameDescriptionBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        // A failure while binding one row is printed and skipped, so one bad entry does not stop
        // the rest of the list from drawing.
        try {
            viewHolder.setDataToView(mDataSet.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet != null ? mDataSet.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ItemViewGameDescriptionBinding binding;

        ViewHolder(ItemViewGameDescriptionBinding itemViewGameDescription) {
            super(itemViewGameDescription.getRoot());
            this.binding = itemViewGameDescription;
        }

        public void setDataToView(AddGameDescriptionModel game) {
            binding.tvGameTitle.setText(game.getGameDescriptionHeading());
            binding.tvGameDescription.fromHtml(game.getGameDescriptionContent(), true);
            // LinkMovementMethod makes links in the rendered text respond to taps.
            binding.tvGameDescription.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

}

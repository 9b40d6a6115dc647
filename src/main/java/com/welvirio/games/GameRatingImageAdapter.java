/*
 * Shows a list of gameplay media entries as tiles in a RecyclerView. Each tile loads either the
 * entry's file or its thumbnail through Glide, and non-image entries also get a play icon. The
 * owner supplies the list through doRefresh, which swaps the held reference and redraws every row;
 * until then the adapter reports zero items. A tap on a tile goes back to the listener as an
 * adapter position, and the listener can read the current list through getAllGamePlayList to turn
 * that position into an entry.
 */
package com.welvirio.games;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvirio.R;
import com.welvirio.databinding.ItemImageVideoBinding;
import com.welvirio.model.ReviewModel;

import java.util.ArrayList;

/**
 * Game Image Adapter
 */
public class GameRatingImageAdapter extends RecyclerView.Adapter<GameRatingImageAdapter.ViewHolder> {
    /**
     * Held by reference, not copied, and null until doRefresh is first called.
     */
    private ArrayList<ReviewModel.GamePlay> gamePlayList;
    private final Context context;
    private final OnCustomClickListener onCustomClickListener;

    /**
     * Adapter constructor
     */
    GameRatingImageAdapter(Context context, OnCustomClickListener onCustomClickListener) {
        this.context = context;
        this.onCustomClickListener = onCustomClickListener;
    }

    /**
     * Method to update adapter for changing data
     *
     * @param gamePlayList ArrayList<GamePlay> modified data of type GamePlay
     */
    public void doRefresh(ArrayList<ReviewModel.GamePlay> gamePlayList) {
        // Replaces the whole list and redraws all rows; passing null empties the view, because
        // getItemCount treats null as zero.
        this.gamePlayList = gamePlayList;
        notifyDataSetChanged();
    }

    /**
     * ViewHolder: ViewHolder of adapter
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemImageVideoBinding binding;

        /**
         * Holder Constructor
         */
        public ViewHolder(ItemImageVideoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The click listener is attached once per holder, but the position is read at click
            // time, so a recycled holder reports the row it currently shows.
            binding.getRoot().setOnClickListener(this);
        }

        /**
         * Set data to views
         *
         * @param gamePlay GamePlay object
         */
        public void setDataToView(ReviewModel.GamePlay gamePlay) {
            // Padding is reset on every bind because recycled holders reuse the same image view.
            binding.ivGameImage.setPadding(0, 0, 0, 0);
            String mediaUrl = "";

            // File type 1 is an image, anything else is shown via its video thumbnail
            if (gamePlay.getFileType() == 1) {
                mediaUrl = gamePlay.getFileUrl();
                binding.ivPlay.setVisibility(View.GONE);
            } else {
                mediaUrl = gamePlay.getThumbnailFileUrl();
                binding.ivPlay.setVisibility(View.VISIBLE);
            }

            // The placeholder shows while loading and also replaces the image if loading fails.
            Glide.with(context).load(mediaUrl)
                    .placeholder(R.drawable.review_game_placeholder)
                    .error(R.drawable.review_game_placeholder)
                    .into(binding.ivGameImage);
        }

        @Override
        public void onClick(View view) {
            // Only the root view has this holder as its click listener, so this check matches taps
            // on the tile itself.
            if (view.getId() == binding.getRoot().getId()) {
                onCustomClickListener.onGamePlayItemClick(getAdapterPosition());
            }
        }
    }

    /**
     * Create ViewHolder of adapter
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemImageVideoBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_image_video, parent, false);
        return new ViewHolder(binding);
    }

    /**
     * OnBind method called for every item on bind process
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setDataToView(gamePlayList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first doRefresh, yields zero rows, so onBindViewHolder is not
        // asked for any position then.
        return gamePlayList != null ? gamePlayList.size() : 0;
    }

    /**
     * Returns the live list, so a position from onGamePlayItemClick indexes straight into it.
     */
    ArrayList<ReviewModel.GamePlay> getAllGamePlayList() {
        return gamePlayList;
    }

    /**
     * Adapter interface to handle views events
     */
    public interface OnCustomClickListener {
        void onGamePlayItemClick(int position);
    }
}

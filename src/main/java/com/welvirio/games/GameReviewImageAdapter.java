/*
 * Shows one review's attached media as tiles in a horizontal strip. Image entries show their file,
 * video entries show their thumbnail with a play icon, and Glide loads each tile with a
 * placeholder. Taps go back to the listener as adapter positions. GameReviewAdapter's row holder
 * is that listener: it reads getAllReviewList to map a position back to its media entry. The list
 * arrives through doRefresh and is held by reference.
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
import com.welvirio.utility.ConstantEnum;

import java.util.ArrayList;

/**
 * Game Image Adapter
 */
public class GameReviewImageAdapter extends RecyclerView.Adapter<GameReviewImageAdapter.ViewHolder> {
    /**
     * Null until doRefresh; getItemCount and getAllReviewList return the value as held.
     */
    private ArrayList<ReviewModel.RateMedia> gameImageList;
    private final Context context;
    private final OnCustomClickListener onCustomClickListener;

    /**
     * Adapter constructor
     */
    GameReviewImageAdapter(Context context, OnCustomClickListener onCustomClickListener) {
        this.context = context;
        this.onCustomClickListener = onCustomClickListener;
    }

    /**
     * Method to update adapter for changing data
     *
     * @param gameImageList ArrayList<RateMedia> modified data of type RateMedia
     */
    public void doRefresh(ArrayList<ReviewModel.RateMedia> gameImageList) {
        // Swaps the list and redraws every tile; the owning row calls this on each bind that has
        // media.
        this.gameImageList = gameImageList;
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
            // One listener per holder; the position is read at click time, so recycled tiles
            // report their current row.
            binding.getRoot().setOnClickListener(this);
        }

        /**
         * Set data to views
         *
         * @param rateMedia RateMedia object
         */
        public void setDataToView(ReviewModel.RateMedia rateMedia) {
            // Stays empty for a file type matching neither the Image nor the Video id, and ivPlay
            // then keeps the visibility set by the holder's previous binding.
            String mediaUrl = "";

            // The file type is compared against the ids defined in ConstantEnum.GameMediaType, so
            // image and video are told apart only by those two ids.
            if (rateMedia.getFileType() == ConstantEnum.GameMediaType.Image.getId()) {
                mediaUrl = rateMedia.getFileUrl();
                binding.ivPlay.setVisibility(View.GONE);
            } else if (rateMedia.getFileType() == ConstantEnum.GameMediaType.Video.getId()) {
                mediaUrl = rateMedia.getThumbnailFileUrl();
                binding.ivPlay.setVisibility(View.VISIBLE);
            }

            // The placeholder covers both loading and failed loads.
            Glide.with(context).load(mediaUrl)
                    .placeholder(R.drawable.review_game_placeholder)
                    .error(R.drawable.review_game_placeholder)
                    .into(binding.ivGameImage);
        }

        @Override
        public void onClick(View view) {
            // A holder whose row was removed or not yet laid out reports NO_POSITION (-1);
            // returning here stops that value from reaching the listener, which indexes the list
            // with it.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            if (view.getId() == binding.getRoot().getId()) {
                onCustomClickListener.onReviewItemClick(getAdapterPosition());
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
        // Binding errors are printed and swallowed, leaving the tile as last bound.
        try {
            holder.setDataToView(gameImageList.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Null before the first doRefresh gives an empty strip.
        return gameImageList != null ? gameImageList.size() : 0;
    }

    /**
     * Returns the live list, so indexes from onReviewItemClick match it directly.
     */
    ArrayList<ReviewModel.RateMedia> getAllReviewList() {
        return gameImageList;
    }

    /**
     * Adapter interface to handle views events
     */
    public interface OnCustomClickListener {
        /**
         * Receives the adapter position of the tapped tile, already checked against NO_POSITION.
         */
        void onReviewItemClick(int position);
    }
}

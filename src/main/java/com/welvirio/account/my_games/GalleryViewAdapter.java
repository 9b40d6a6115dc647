/*
 * Binds a list of game media to grid tiles, loading each tile's picture with Glide and passing
 * tile clicks to an AdapterView.OnItemClickListener. doRefresh keeps the list passed in rather
 * than a copy and redraws every tile. getAllGameMedia returns that same list, so a click's
 * position indexes exactly what is shown. The inner ViewHolder forwards clicks on its frame to the
 * outer adapter.
 */
package com.welvirio.account.my_games;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvirio.R;
import com.welvirio.databinding.ItemGalleryBinding;
import com.welvirio.model.MyGameDetailsModel;
import com.welvirio.utility.ConstantEnum;

import java.util.ArrayList;

public class GalleryViewAdapter extends RecyclerView.Adapter<GalleryViewAdapter.ViewHolder> {

    private final Context context;
    private ArrayList<MyGameDetailsModel.GameMedias> gameMediasList;
    private AdapterView.OnItemClickListener onItemClickListener;

    GalleryViewAdapter(Context context) {
        this.context = context;
    }

    void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The listener gets a null parent, the holder's current adapter position and its item id;
     * nothing happens if no listener is set.
     */
    private void onItemHolderClick(GalleryViewAdapter.ViewHolder itemHolder) {
        if (onItemClickListener != null)
            onItemClickListener.onItemClick(null, itemHolder.itemView, itemHolder.getAdapterPosition(), itemHolder.getItemId());
    }

    public void doRefresh(ArrayList<MyGameDetailsModel.GameMedias> gameMediasList) {
        this.gameMediasList = gameMediasList;
        // notifyDataSetChanged redraws every tile, since no finer change is tracked.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GalleryViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemGalleryBinding binding;
        binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_gallery, parent, false);
        return new GalleryViewAdapter.ViewHolder(binding, this);
    }

    @Override
    public void onBindViewHolder(@NonNull GalleryViewAdapter.ViewHolder holder, int position) {
        holder.setDataToView(gameMediasList.get(position));
    }

    @Override
    public int getItemCount() {
        // Before the first doRefresh the list is null and the grid shows no tiles.
        return gameMediasList != null ? gameMediasList.size() : 0;
    }

    ArrayList<MyGameDetailsModel.GameMedias> getAllGameMedia() {
        return gameMediasList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ItemGalleryBinding binding;
        GalleryViewAdapter galleryViewAdapter;

        public ViewHolder(@NonNull ItemGalleryBinding itemBinding, GalleryViewAdapter galleryViewAdapter) {
            super(itemBinding.getRoot());
            binding = itemBinding;
            this.galleryViewAdapter = galleryViewAdapter;
            // Only the frame view takes clicks.
            binding.flGallery.setOnClickListener(this);
        }

        public void setDataToView(MyGameDetailsModel.GameMedias gameMediaUrl) {
            // Videos show their thumbnail URL with a play overlay, while every other type loads
            // the file URL itself. The overlay's visibility is set in both branches because
            // holders are reused between items.
            if (gameMediaUrl.getFileType() == ConstantEnum.GameMediaType.Video.getId()) {
                Glide.with(context)
                        .load(gameMediaUrl.getThumbnailFileUrl())
                        .placeholder(R.drawable.review_game_placeholder)
                        .error(R.drawable.review_game_placeholder)
                        .centerCrop()
                        .into(binding.ivGalleryContent);
                binding.ivVideo.setVisibility(View.VISIBLE);
            } else {
                Glide.with(context)
                        .load(gameMediaUrl.getFileUrl())
                        .placeholder(R.drawable.review_game_placeholder)
                        .error(R.drawable.review_game_placeholder)
                        .centerCrop()
                        .into(binding.ivGalleryContent);
                binding.ivVideo.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            galleryViewAdapter.onItemHolderClick(this);
        }
    }
}

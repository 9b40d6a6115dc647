/*
 * Shows a game's images as tiles. The string "Add" in the list stands for a tile that invites the
 * user to add an image, and any other string is a path that Glide loads. The host owns the list
 * and passes it to doRefresh. Taps on a tile or on its delete icon come back through
 * OnCustomClickListener with the tile's position, so the host can open a picker or remove the
 * entry and refresh again.
 */
package com.welvirio.add_games_icebreakers.games.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvirio.R;
import com.welvirio.databinding.ItemGameImagesBinding;

import java.util.List;

public class GameImageAdapter extends RecyclerView.Adapter<GameImageAdapter.ViewHolder> {

    private final OnCustomClickListener onCustomClickListener;
    private final Context context;
    /**
     * Null until the first doRefresh, which getItemCount reports as zero rows.
     */
    private List<String> gameImageList;

    public GameImageAdapter(Context context, OnCustomClickListener onCustomClickListener) {
        this.context = context;
        this.onCustomClickListener = onCustomClickListener;
    }

    public void doRefresh(List<String> gameImageList) {
        this.gameImageList = gameImageList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemGameImagesBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_game_images, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each row is bound from the entry at its position; the "Add" entry can sit anywhere in
        // the list, and its place is set by the host.
        holder.setDataToView(gameImageList.get(position));
    }

    @Override
    public int getItemCount() {
        return gameImageList != null ? gameImageList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ItemGameImagesBinding binding;

        public ViewHolder(ItemGameImagesBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.ivDelete.setOnClickListener(this);
            binding.ivGameImage.setOnClickListener(this);
        }

        void setDataToView(String path) {
            // The size set in the layout params is read before loading so that Glide can decode
            // real images at that size through override.
            int height = binding.ivGameImage.getLayoutParams().height;
            int width = binding.ivGameImage.getLayoutParams().width;
            if (path.equals("Add")) {
                // Converts 22 dp to pixels with rounding: at density 2.0 this gives (int)(44 +
                // 0.5) = 44 px, and at 2.625 it gives (int)(57.75 + 0.5) = 58 px.
                float scale = context.getResources().getDisplayMetrics().density;
                int paddingPixel = (int) (22 * scale + 0.5f);
                binding.ivGameImage.setPadding(paddingPixel, paddingPixel, paddingPixel, paddingPixel);
                // The add tile is greyed; the other branch clears the tint, so a recycled holder
                // that once showed the add tile draws real images untinted.
                binding.ivGameImage.setColorFilter(ContextCompat.getColor(context, R.color.color_light_gray_hint), PorterDuff.Mode.MULTIPLY);
                // The add tile has nothing to delete, so its delete icon is hidden; the else
                // branch makes it visible again when the holder is reused.
                binding.ivDelete.setVisibility(View.GONE);
                Glide.with(context)
                        .load(R.drawable.add_image)
                        .centerCrop()
                        .into(binding.ivGameImage);
            } else {
                // Padding, tint and the delete icon are all reset here because a holder that last
                // showed the add tile may be reused for a real image.
                binding.ivGameImage.setPadding(0, 0, 0, 0);
                binding.ivGameImage.clearColorFilter();
                binding.ivDelete.setVisibility(View.VISIBLE);
                // A placeholder is shown until the load finishes, and dontAnimate stops a fade so
                // that swapped images appear at once.
                Glide.with(context)
                        .load(path)
                        .placeholder(ContextCompat.getDrawable(context, R.drawable.review_game_placeholder))
                        .centerCrop()
                        .override(width, height)
                        .dontAnimate()
                        .into(binding.ivGameImage);
            }
        }

        @Override
        public void onClick(View view) {
            // One listener serves both views and picks the callback by the clicked view's id; the
            // position passed on is the holder's current adapter position.
            switch (view.getId()) {
                case R.id.iv_game_image:
                    onCustomClickListener.onImageClick(getAdapterPosition());
                    break;
                case R.id.iv_delete:
                    onCustomClickListener.onDeleteImageClick(getAdapterPosition());
                    break;
            }
        }
    }

    public interface OnCustomClickListener {
        void onImageClick(int position);

        void onDeleteImageClick(int position);
    }
}

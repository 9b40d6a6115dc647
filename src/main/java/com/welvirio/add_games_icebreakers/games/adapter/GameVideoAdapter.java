/*
 * Shows a game's videos as tiles. An entry equal to "Add" becomes a greyed add tile, and any other
 * entry is a path whose frame Glide loads, shown with a play icon and a delete icon. The host
 * fills the adapter through doRefresh and reacts through onCustomClickListener. That listener
 * reports a tap on a tile as onVideoClick and a tap on its delete icon as onDeleteVideoClick, both
 * with the tile's position.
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
import com.welvirio.databinding.ItemGameVideosBinding;

import java.util.List;

public class GameVideoAdapter extends RecyclerView.Adapter<GameVideoAdapter.ViewHolder> {

    private final onCustomClickListener onCustomClickListener;
    private final Context context;
    /**
     * Null until doRefresh is called; getItemCount counts that as an empty list.
     */
    private List<String> gameVideoList;

    public GameVideoAdapter(Context context, onCustomClickListener onCustomClickListener) {
        this.context = context;
        this.onCustomClickListener = onCustomClickListener;
    }

    /**
     * Stores the host's list and redraws all rows; later edits to that list appear only after
     * another doRefresh.
     */
    public void doRefresh(List<String> gameVideoList) {
        this.gameVideoList = gameVideoList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemGameVideosBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_game_videos, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // An exception from binding a row is printed, and the row stays as it was rather than
        // stopping the list.
        try {
            holder.setDataToView(gameVideoList.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return gameVideoList != null ? gameVideoList.size() : 0;
    }

    public interface onCustomClickListener {
        void onVideoClick(int position);

        void onDeleteVideoClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ItemGameVideosBinding binding;

        public ViewHolder(ItemGameVideosBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.ivDelete.setOnClickListener(this);
            binding.ivGameVideo.setOnClickListener(this);
        }

        void setDataToView(String path) {
            // Read from the layout params so that the loaded frame is sized to the tile through
            // override.
            int height = binding.ivGameVideo.getLayoutParams().height;
            int width = binding.ivGameVideo.getLayoutParams().width;
            if (path.equals("Add")) {
                float scale = context.getResources().getDisplayMetrics().density;
                // 22 dp in pixels, rounded by adding 0.5 before truncating: density 3.0 gives
                // 66.5, so 66 px.
                int paddingPixel = (int) (22 * scale + 0.5f);
                binding.ivGameVideo.setPadding(paddingPixel, paddingPixel, paddingPixel, paddingPixel);
                // The else branch removes this tint, so it does not stay on the holder after it
                // is recycled for a real video.
                binding.ivGameVideo.setColorFilter(ContextCompat.getColor(context, R.color.color_light_gray_hint), PorterDuff.Mode.MULTIPLY);
                // The add tile has no video, so both the delete and play icons are hidden; the
                // else branch shows them again when the holder is reused.
                binding.ivDelete.setVisibility(View.GONE);
                binding.ivPlay.setVisibility(View.GONE);
                Glide.with(context)
                        .load(R.drawable.add_image)
                        .centerCrop()
                        .into(binding.ivGameVideo);
            } else {
                binding.ivGameVideo.setPadding(0, 0, 0, 0);
                binding.ivGameVideo.clearColorFilter();
                binding.ivDelete.setVisibility(View.VISIBLE);
                binding.ivPlay.setVisibility(View.VISIBLE);
                // Glide is given the path as it stands; the placeholder covers the tile until the
                // frame arrives, and dontAnimate skips the fade-in.
                Glide.with(context)
                        .load(path)
                        .placeholder(ContextCompat.getDrawable(context, R.drawable.review_game_placeholder))
                        .centerCrop()
                        .override(width, height)
                        .dontAnimate()
                        .into(binding.ivGameVideo);
            }
        }

        @Override
        public void onClick(View view) {
            // The clicked view's id chooses the callback; since the add tile hides its delete
            // icon, a tap there can only reach onVideoClick.
            switch (view.getId()) {
                case R.id.iv_game_video:
                    onCustomClickListener.onVideoClick(getAdapterPosition());
                    break;
                case R.id.iv_delete:
                    onCustomClickListener.onDeleteVideoClick(getAdapterPosition());
                    break;
            }
        }
    }
}

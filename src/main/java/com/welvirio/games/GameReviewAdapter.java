/*
 * Lists user reviews with name, optional comment, star rating, date text, avatar and, when
 * present, a horizontal strip of the review's attached media. Each row holder lazily creates its
 * own nested GameReviewImageAdapter on the first bind that has media, then reuses it when the
 * holder is recycled. A tap on a media tile comes back to the row holder through
 * onReviewItemClick. That method turns the nested list into GalleryMediaModel entries and opens
 * GalleryDetailActivity at the tapped entry. The owner supplies the reviews through doRefresh;
 * until it is called the list is null and shows no rows.
 */
package com.welvirio.games;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvirio.R;
import com.welvirio.account.my_games.GalleryDetailActivity;
import com.welvirio.databinding.ItemReviewBinding;
import com.welvirio.model.GalleryMediaModel;
import com.welvirio.model.ReviewModel;
import com.welvirio.utility.DateTimeUtils;

import java.util.ArrayList;

/**
 * GameReviewAdapter class
 */
public class GameReviewAdapter extends RecyclerView.Adapter<GameReviewAdapter.ViewHolder> {
    /**
     * Held by reference and null until doRefresh; getItemCount treats null as zero rows.
     */
    private ArrayList<ReviewModel.Review> reviews;
    private final Context context;

    /**
     * Adapter constructor
     */
    GameReviewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Method to update adapter for changing data
     *
     * @param reviews ArrayList<Review> modified data of type Review
     */
    public void doRefresh(ArrayList<ReviewModel.Review> reviews) {
        this.reviews = reviews;
        notifyDataSetChanged();
    }

    /**
     * ViewHolder: ViewHolder of adapter
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements GameReviewImageAdapter.OnCustomClickListener {
        ItemReviewBinding binding;
        /**
         * One nested adapter per holder, built on first need and kept across rebinds, so a
         * recycled row reuses it instead of creating another.
         */
        GameReviewImageAdapter gameReviewImageAdapter;

        /**
         * Holder Constructor
         */
        public ViewHolder(ItemReviewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Set data to views
         *
         * @param review Object
         */
        public void setDataToView(ReviewModel.Review review) {
            // A review with null or empty media only hides the strip and leaves the nested
            // adapter's data as it was; the strip is refreshed only when media is present.
            if (review.getRateMedias() != null && !review.getRateMedias().isEmpty()) {
                binding.rvImage.setVisibility(View.VISIBLE);
                setImageAdapter(review.getRateMedias());
            } else {
                binding.rvImage.setVisibility(View.GONE);
            }

            binding.tvName.setText(review.getDisplayName());
            if (review.getComment() != null && !review.getComment().isEmpty()) {
                binding.tvComment.setVisibility(View.VISIBLE);
                binding.tvComment.setText(review.getComment());
            } else binding.tvComment.setVisibility(View.GONE);

            // The rating is unboxed here; if it is null, the exception is caught and logged in
            // onBindViewHolder, and the fields after this line keep the values from the holder's
            // previous binding.
            binding.ratingReview.setRating(review.getRating().floatValue());
            binding.tvDateTime.setText(DateTimeUtils.convertUtcToLocal(review.getRatingDateTime()));

            Glide.with(context).load(review.getProfileImage())
                    .placeholder(R.drawable.profile_placeholder_square)
                    .error(R.drawable.profile_placeholder_square)
                    .into(binding.ivGameImage);
        }

        private void setImageAdapter(ArrayList<ReviewModel.RateMedia> gameImageList) {
            // Created lazily, with this holder as the click listener, so taps route back to the
            // row that owns the strip.
            if (gameReviewImageAdapter == null) {
                gameReviewImageAdapter = new GameReviewImageAdapter(context, this);
            }
            // Data is set before the first attach, so the strip already has its items when the
            // adapter is attached below.
            gameReviewImageAdapter.doRefresh(gameImageList);
            // The layout manager and adapter are attached only once per strip; later binds only
            // swap data through the doRefresh call above, which notifies the adapter that is
            // already attached.
            if (binding.rvImage.getAdapter() == null) {
                binding.rvImage.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                binding.rvImage.setAdapter(gameReviewImageAdapter);
            }
        }

        @Override
        public void onReviewItemClick(int position) {
            // Keeps only entries with a non-empty file URL and converts the tapped adapter
            // position into an index within that filtered list. For example, with media [A with
            // URL, B without, C with], tapping C at position 2 gives the list [A, C] and
            // mediaPosition 1.
            ArrayList<GalleryMediaModel> rateMediaArrayList = new ArrayList<>();
            // Stays -1 when the tapped entry has no URL, which makes the method return below
            // without starting an activity.
            int mediaPosition = -1;
            for (int i = 0; i < gameReviewImageAdapter.getAllReviewList().size(); i++) {
                if (gameReviewImageAdapter.getAllReviewList().get(i).getFileUrl() != null &&
                        !gameReviewImageAdapter.getAllReviewList().get(i).getFileUrl().isEmpty()) {
                    // Read before the add, so the current size is exactly the index the tapped
                    // entry receives in the new list.
                    if (i == position)
                        mediaPosition = rateMediaArrayList.size();
                    rateMediaArrayList.add(new GalleryMediaModel(
                            gameReviewImageAdapter.getAllReviewList().get(i).getFileType(),
                            gameReviewImageAdapter.getAllReviewList().get(i).getFileId(),
                            gameReviewImageAdapter.getAllReviewList().get(i).getFileUrl(),
                            gameReviewImageAdapter.getAllReviewList().get(i).getThumbnailFileId(),
                            gameReviewImageAdapter.getAllReviewList().get(i).getThumbnailFileUrl(),
                            gameReviewImageAdapter.getAllReviewList().get(i).getDisplayName(),
                            gameReviewImageAdapter.getAllReviewList().get(i).getProfileImage(),
                            gameReviewImageAdapter.getAllReviewList().get(i).getDateTime(),
                            gameReviewImageAdapter.getAllReviewList().get(i).getIsAbused(),
                            gameReviewImageAdapter.getAllReviewList().get(i).getIsShowUserProfile()));
                }
            }
            // The gallery screen receives the tapped entry's place among the entries kept and the
            // media list under these extra keys; an entry without a URL opens nothing.
            if (mediaPosition < 0)
                return;
            // The ArrayList goes through the Serializable overload of putExtra, and the activity
            // is started from the adapter's context.
            context.startActivity(new Intent(context, GalleryDetailActivity.class).putExtra("Media_Position", mediaPosition).putExtra("Gallery_Media", rateMediaArrayList));
        }
    }

    /**
     * Create ViewHolder of adapter
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemReviewBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_review, parent, false);
        return new ViewHolder(binding);
    }

    /**
     * OnBind method called for every item on bind process
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // An exception while binding a row is printed and swallowed, so the row may keep fields
        // from the holder's previous binding.
        try {
            holder.setDataToView(reviews.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list, before the first doRefresh, gives zero rows.
        return reviews != null ? reviews.size() : 0;
    }
}

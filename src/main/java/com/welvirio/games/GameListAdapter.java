/*
 * Fills a RecyclerView with game cards from a list the caller hands in through doRefresh, along
 * with a flag that removes the card margins and skips the filter-row height check. Each row shows
 * the title, an HTML description, either a rating or a delete icon, the image, favorite and played
 * icons, and a nested flexbox chip list of the game's assigned filters. Taps on the card,
 * description, icons and chips all go to one OnCustomClickListener, as adapter positions or a
 * filter id. The click timestamps are adapter fields, so the one-second throttle is shared by
 * every row rather than kept per row.
 */
package com.welvirio.games;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.welvirio.R;
import com.welvirio.databinding.ItemGameBasicDetailBinding;
import com.welvirio.model.GameListModel;
import com.welvirio.utility.Globals;

import java.util.ArrayList;

public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.ViewHolder> {
    private final Context context;
    private final OnCustomClickListener onCustomClickListener;
    /**
     * Set only by doRefresh; when true, bound cards get zero margins and the delayed filter-row
     * height check is skipped.
     */
    boolean isTabRotate = false;
    /**
     * Null until the first doRefresh, which getItemCount reports as zero rows; the caller's list
     * is kept by reference, and getAllGamesList hands back the same instance.
     */
    private ArrayList<GameListModel.GamesList> games;
    /**
     * Elapsed-realtime milliseconds of the last accepted favorite tap; starting at 0 lets the
     * first tap through.
     */
    private long favoriteLastClickTime = 0;
    /**
     * Shared by card, description and played-icon taps, so a tap on any of them blocks the others
     * for one second.
     */
    private long playedLastClickTime = 0;

    GameListAdapter(Context context, OnCustomClickListener onCustomClickListener) {
        this.context = context;
        this.onCustomClickListener = onCustomClickListener;
    }

    /**
     * Swaps in the whole list and redraws every row, with no per-item diffing.
     */
    public void doRefresh(ArrayList<GameListModel.GamesList> res, boolean isTabRotate) {
        this.games = res;
        this.isTabRotate = isTabRotate;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemGameBasicDetailBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_game_basic_detail, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull GameListAdapter.ViewHolder holder, final int position) {
        // Any exception while binding, such as a null description or a non-numeric rating count,
        // is printed and swallowed, so a recycled row can keep values from the item it showed
        // before.
        try {
            holder.setDataToView(games.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return games != null ? games.size() : 0;
    }

    ArrayList<GameListModel.GamesList> getAllGamesList() {
        return games;
    }

    /**
     * Receivers get raw getAdapterPosition values and must handle RecyclerView.NO_POSITION
     * themselves.
     */
    public interface OnCustomClickListener {
        void onGameFavoriteClick(int tag);

        void onGameItemClick(int tag);

        void onGamePlayedClick(int tag);

        void onFilterItemClick(String filterId);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemGameBasicDetailBinding binding;

        public ViewHolder(ItemGameBasicDetailBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            binding.ivFavorite.setOnClickListener(this);
            binding.ivPlayed.setOnClickListener(this);
            // The description has its own listener because its link movement method takes the
            // touch, so it is routed like a card tap.
            binding.tvDescription.setOnClickListener(this);
            binding.getRoot().setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A card tap and a description tap lead to the same item callback.
            if (v.getId() == binding.getRoot().getId() || v.getId() == R.id.tv_description) {
                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - playedLastClickTime < 1000) {
                    return;
                }
                playedLastClickTime = SystemClock.elapsedRealtime();

                onCustomClickListener.onGameItemClick(getAdapterPosition());
            } else if (v.getId() == R.id.iv_favorite) {
                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - favoriteLastClickTime < 1000) {
                    return;
                }
                favoriteLastClickTime = SystemClock.elapsedRealtime();

                onCustomClickListener.onGameFavoriteClick(getAdapterPosition());
            } else if (v.getId() == R.id.iv_played) {
                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - playedLastClickTime < 1000) {
                    return;
                }
                playedLastClickTime = SystemClock.elapsedRealtime();

                onCustomClickListener.onGamePlayedClick(getAdapterPosition());
            }
        }

        @SuppressLint("SetTextI18n")
        void setDataToView(GameListModel.GamesList gamesList) {
            // Assumes the card's layout params are margin params; any other type throws
            // ClassCastException, which onBindViewHolder catches.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.cvDetail.getLayoutParams();
            if (isTabRotate) {
                params.leftMargin = 0;
                params.topMargin = 0;
                params.rightMargin = 0;
                params.bottomMargin = 0;
            } else {
                // getDimension returns pixels; dividing by density and truncating gives a whole dp
                // count for Globals.convertDpToPixels, for example 45 px at density 2.5 gives 18.
                params.leftMargin = Globals.convertDpToPixels(context, (int) (context.getResources().getDimension(R.dimen.dim_18) / context.getResources().getDisplayMetrics().density));
                params.topMargin = Globals.convertDpToPixels(context, (int) (context.getResources().getDimension(R.dimen.dim_5) / context.getResources().getDisplayMetrics().density));
                params.rightMargin = Globals.convertDpToPixels(context, (int) (context.getResources().getDimension(R.dimen.dim_18) / context.getResources().getDisplayMetrics().density));
                params.bottomMargin = Globals.convertDpToPixels(context, (int) (context.getResources().getDimension(R.dimen.dim_5) / context.getResources().getDisplayMetrics().density));
            }

            binding.tvTitle.setText(gamesList.getGameTitle());
            // A null description makes trim throw, which ends binding for this row.
            binding.tvDescription.fromHtml(gamesList.getGameDescription().trim(), true);

            // Makes links inside the HTML description tappable.
            binding.tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
            // User-created games show a delete icon in place of the rating count and bar.
            if (gamesList.getIsUserGame()) {
                binding.tvRateCount.setVisibility(View.GONE);
                binding.ratingBar.setVisibility(View.GONE);
                binding.ivDelete.setVisibility(View.VISIBLE);
            } else {
                binding.tvRateCount.setVisibility(View.VISIBLE);
                binding.ratingBar.setVisibility(View.VISIBLE);
                binding.ivDelete.setVisibility(View.GONE);

                // parseInt throws on a non-numeric count and ends the bind; a count of "5" uses
                // the plural ratings string, while "1" or "0" uses the singular one, and a null or
                // empty count hides the text.
                if (gamesList.getRatingCount() != null && !gamesList.getRatingCount().isEmpty() && Integer.parseInt(gamesList.getRatingCount()) > 1) {
                    binding.tvRateCount.setText(String.format(context.getString(R.string.text_ratings_text), gamesList.getRating(), gamesList.getRatingCount()));
                } else if (gamesList.getRatingCount() != null && !gamesList.getRatingCount().isEmpty() && Integer.parseInt(gamesList.getRatingCount()) <= 1) {
                    binding.tvRateCount.setText(String.format(context.getString(R.string.text_rating_text), gamesList.getRating(), gamesList.getRatingCount()));
                } else {
                    binding.tvRateCount.setVisibility(View.GONE);
                }

                // The bar is set even when the count text is hidden.
                binding.ratingBar.setRating(gamesList.getRating());
            }

            // A new child adapter and layout manager are built on every bind, and the child
            // adapter copies the game's filter list.
            GameListChildFilterAdapter dashboardAdapter = new GameListChildFilterAdapter(context, gamesList.getAssignFilters());
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
            binding.rvGameFilters.setLayoutManager(flexboxLayoutManager);
            binding.rvGameFilters.setAdapter(dashboardAdapter);

            if (!isTabRotate) {
                // A Handler with no looper posts to the current thread's looper; the 100 ms delay
                // gives the flexbox a chance to lay out so getFlexLines reports real lines.
                new Handler().postDelayed(() -> {
                    // Two or more flex lines make 3 > 2, so the row is capped at filter_70; one
                    // line or none wraps its content.
                    if (flexboxLayoutManager.getFlexLines().size() + 1 > 2) {
                        binding.rvGameFilters.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) context.getResources().getDimension(R.dimen.filter_70)));
                    } else {
                        binding.rvGameFilters.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    }
                }, 100);
            }

            // Turns the chip position into a filter id through the child adapter's own copy of the
            // list.
            dashboardAdapter.setOnItemClickListener((parent, view, position, id) -> {
                onCustomClickListener.onFilterItemClick(dashboardAdapter.getAllAssignFilters().get(position).getFilterId());
            });

            // Glide shows the placeholder while loading and keeps it if the load fails.
            Glide.with(context)
                    .load(gamesList.getGameImages())
                    .placeholder(R.drawable.game_placeholder)
                    .error(R.drawable.game_placeholder)
                    .into(binding.ivGameImage);

            // Both branches set a drawable so a recycled holder never keeps the previous game's
            // icon.
            if (gamesList.getIsFavouriteGame()) {
                binding.ivFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.fav_fill));
            } else {
                binding.ivFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.fav));
            }

            if (gamesList.getIsPlayedGame()) {
                binding.ivPlayed.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.checked));
            } else {
                binding.ivPlayed.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.unchecked));
            }
        }
    }
}

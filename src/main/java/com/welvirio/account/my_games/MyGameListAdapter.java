/*
 * Binds a list of games into cards. Each card shows a title, an HTML description, an image,
 * favourite and played icons, either a rating or a delete button, and a flex-wrapped row of filter
 * chips built on every bind through MyGameListChildFilterAdapter. The isFrom flag set at
 * construction, together with each game's user-game flag, decides whether a card shows the rating
 * or the delete button. Taps on the card, on the favourite, played and delete icons, and on a
 * filter chip all go to the OnCustomClickListener, with the adapter position or the filter id.
 * Each kind of tap is throttled to once per second through timestamps kept on the adapter, so one
 * timestamp covers every row.
 */
package com.welvirio.account.my_games;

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
import com.welvirio.model.MyGameListModel;
import com.welvirio.utility.Globals;

import java.util.ArrayList;

public class MyGameListAdapter extends RecyclerView.Adapter<MyGameListAdapter.ViewHolder> {

    private final Context context;
    /**
     * A private copy made in doRefresh; it is null until then, and getItemCount reports that as
     * zero rows.
     */
    private ArrayList<MyGameListModel.Data> games;
    /**
     * Last accepted click time for each kind of tap, in SystemClock.elapsedRealtime milliseconds;
     * starting at 0 lets the first tap of each kind through.
     */
    private long favoriteLastClickTime = 0;
    private long playedLastClickTime = 0;
    private long deleteLastClickTime = 0;
    private long itemLastClickTime = 0;
    private final OnCustomClickListener onCustomClickListener;
    private final boolean isFrom;

    public MyGameListAdapter(Context context, boolean isFrom, OnCustomClickListener onCustomClickListener) {
        this.context = context;
        this.onCustomClickListener = onCustomClickListener;
        this.isFrom = isFrom;
    }

    public void doRefresh(ArrayList<MyGameListModel.Data> gamesList) {
        // Copies the list, so later changes to the caller's list don't reach the rows until the
        // next refresh; a null argument throws here.
        games = new ArrayList<>(gamesList);
        notifyDataSetChanged();
    }

    /**
     * Not static, so each holder reads the adapter's context, isFrom flag, listener and the shared
     * click timestamps.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ItemGameBasicDetailBinding binding;

        public ViewHolder(ItemGameBasicDetailBinding itemGameBasicDetailBinding) {
            super(itemGameBasicDetailBinding.getRoot());
            this.binding = itemGameBasicDetailBinding;
            this.binding.ivPlayed.setOnClickListener(this);
            this.binding.ivFavorite.setOnClickListener(this);
            this.binding.ivDelete.setOnClickListener(this);
            this.binding.getRoot().setOnClickListener(this);
        }

        void setDataToView(MyGameListModel.Data modelData) {
            // Margins are reset on every bind. Each dimension is turned from pixels back into
            // whole dp by dividing by the screen density and truncating, and then passed to
            // Globals.convertDpToPixels; for example, a 36 px dimension on a 2.0 density screen
            // gives 18.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) binding.cvDetail.getLayoutParams();
            marginLayoutParams.leftMargin = Globals.convertDpToPixels(context, (int) (context.getResources().getDimension(R.dimen.dim_18) / context.getResources().getDisplayMetrics().density));
            marginLayoutParams.topMargin = Globals.convertDpToPixels(context, (int) (context.getResources().getDimension(R.dimen.dim_5) / context.getResources().getDisplayMetrics().density));
            marginLayoutParams.rightMargin = Globals.convertDpToPixels(context, (int) (context.getResources().getDimension(R.dimen.dim_18) / context.getResources().getDisplayMetrics().density));
            marginLayoutParams.bottomMargin = Globals.convertDpToPixels(context, (int) (context.getResources().getDimension(R.dimen.dim_5) / context.getResources().getDisplayMetrics().density));
            binding.tvTitle.setText(modelData.getGameTitle());
            // A null description throws on trim, and the catch in onBindViewHolder then skips the
            // rest of this row's binding. LinkMovementMethod lets links in the description respond
            // to taps.
            binding.tvDescription.fromHtml(modelData.getGameDescription().trim(), true);
            binding.tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
            // With isFrom true, the game's own flag chooses between a delete button and a rating
            // bar with count text. With isFrom false, every card shows the delete button and no
            // rating. Each branch sets the visibility of all four views, so a recycled card
            // doesn't keep the previous game's state.
            if (isFrom) {
                if (modelData.getIsUserGame()) {
                    binding.tvRateCount.setVisibility(View.GONE);
                    binding.tvRate.setVisibility(View.GONE);
                    binding.ratingBar.setVisibility(View.GONE);
                    binding.ivDelete.setVisibility(View.VISIBLE);
                } else {
                    binding.tvRateCount.setVisibility(View.VISIBLE);
                    binding.ivDelete.setVisibility(View.GONE);
                    binding.tvRate.setVisibility(View.GONE);
                    binding.ratingBar.setVisibility(View.VISIBLE);
                    // The count arrives as a string. A value above 1 picks the plural format, for
                    // example "12", and 0 or 1 picks the singular one; both are filled with the
                    // rating and the count. A null or empty count hides the text. A non-numeric
                    // string throws NumberFormatException, which ends the bind.
                    if (modelData.getRatingCount() != null && !modelData.getRatingCount().isEmpty() && Integer.parseInt(modelData.getRatingCount()) > 1) {
                        binding.tvRateCount.setText(String.format(context.getString(R.string.text_ratings_text), modelData.getRating(), modelData.getRatingCount()));
                    } else if (modelData.getRatingCount() != null && !modelData.getRatingCount().isEmpty() && Integer.parseInt(modelData.getRatingCount()) <= 1) {
                        binding.tvRateCount.setText(String.format(context.getString(R.string.text_rating_text), modelData.getRating(), modelData.getRatingCount()));
                    } else {
                        binding.tvRateCount.setVisibility(View.GONE);
                    }
                }
            } else {
                binding.tvRateCount.setVisibility(View.GONE);
                binding.ratingBar.setVisibility(View.GONE);
                binding.tvRate.setVisibility(View.GONE);
                binding.ivDelete.setVisibility(View.VISIBLE);
            }
            // The rating bar value and the tvRate text are set in every case, using the same
            // singular or plural choice, even when those views were hidden above.
            binding.ratingBar.setRating(modelData.getRating());
            if (modelData.getRatingCount() != null && !modelData.getRatingCount().isEmpty() && Integer.parseInt(modelData.getRatingCount()) > 1) {
                binding.tvRate.setText(String.format(context.getString(R.string.text_ratings_text), modelData.getRating(), modelData.getRatingCount()));
            } else if (modelData.getRatingCount() != null && !modelData.getRatingCount().isEmpty() && Integer.parseInt(modelData.getRatingCount()) <= 1) {
                binding.tvRate.setText(String.format(context.getString(R.string.text_rating_text), modelData.getRating(), modelData.getRatingCount()));
            } else {
                binding.tvRate.setVisibility(View.GONE);
            }
            // A new child adapter and layout manager are created on every bind, so the chips
            // always match this game. Each chip tap is mapped back to its filter id through the
            // child adapter's list.
            final MyGameListChildFilterAdapter adapter = new MyGameListChildFilterAdapter(modelData.getAssignFilters());
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
            binding.rvGameFilters.setLayoutManager(flexboxLayoutManager);
            binding.rvGameFilters.setAdapter(adapter);
            adapter.setOnItemClickListener((parent, view, position, id) -> onCustomClickListener.onFilterItemClick(adapter.getAllAssignFilters().get(position).getFilterId()));

            Handler mHandler = new Handler();
            // The line count is read after a 100 ms delay rather than at once, because flex lines
            // exist only after the layout has run. Two lines give 3, which is above 2, so the list
            // is fixed to the filter_70 height; one line gives 2, and the list wraps its content.
            mHandler.postDelayed(() -> {
                int totalItemLines = flexboxLayoutManager.getFlexLines().size() + 1;
                if (totalItemLines > 2) {
                    binding.rvGameFilters.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.filter_70)));
                } else {
                    binding.rvGameFilters.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }, 100);

            Glide.with(context)
                .load(modelData.getGameImages())
                .placeholder(R.drawable.game_placeholder)
                .error(R.drawable.game_placeholder)
                .into(binding.ivGameImage);
            // The favourite icon switches between filled and outline drawables, and the played
            // icon between checked and unchecked.
            if (modelData.getIsFavouriteGame()) {
                binding.ivFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.fav_fill));
            } else {
                binding.ivFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.fav));
            }
            if (modelData.getIsPlayedGame()) {
                binding.ivPlayed.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.checked));
            } else {
                binding.ivPlayed.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.unchecked));
            }
        }

        @Override
        public void onClick(View v) {
            // Each kind of tap is ignored if the same kind was accepted less than 1000 ms earlier
            // on any row. For example, a favourite tap at 5300 ms after one at 4800 ms is dropped,
            // while one at 5900 ms goes through and becomes the new mark.
            if (v.getId() ==  binding.getRoot().getId()) {
                if (SystemClock.elapsedRealtime() - itemLastClickTime < 1000)
                    return;
                itemLastClickTime = SystemClock.elapsedRealtime();
                // The position can be RecyclerView.NO_POSITION if the tap lands while an adapter
                // update is pending.
                onCustomClickListener.onGameListGameClick(getAdapterPosition());
            } else if (v.getId() == R.id.iv_favorite) {
                if (SystemClock.elapsedRealtime() - favoriteLastClickTime < 1000)
                    return;
                favoriteLastClickTime = SystemClock.elapsedRealtime();
                onCustomClickListener.onGameFavoriteClick(getAdapterPosition());
            } else if (v.getId() == R.id.iv_played) {
                if (SystemClock.elapsedRealtime() - playedLastClickTime < 1000)
                    return;
                playedLastClickTime = SystemClock.elapsedRealtime();
                onCustomClickListener.onGamePlayedClick(getAdapterPosition());
            } else if (v.getId() == R.id.iv_delete) {
                if (SystemClock.elapsedRealtime() - deleteLastClickTime < 1000)
                    return;
                deleteLastClickTime = SystemClock.elapsedRealtime();
                onCustomClickListener.onGameDeleteClick(getAdapterPosition());
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder
        ItemGameBasicDetailBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_game_basic_detail, parent, false);
        return new ViewHolder(binding);
    }

    // Called each time RecyclerView needs item to populate
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // Any exception while binding, including one from parsing the rating count, is printed
            // and leaves the row partly bound.
            MyGameListModel.Data modelData = games.get(position);
            holder.setDataToView(modelData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return games != null ? games.size() : 0;
    }

    /**
     * Returns the adapter's own copy, so listeners can look up the game at a reported position.
     */
    public ArrayList<MyGameListModel.Data> getAllGamesList() {
        return games;
    }

    /**
     * Callbacks for the screen that owns the list; the positions passed are adapter positions at
     * the time of the tap.
     */
    public interface OnCustomClickListener {
        void onFilterItemClick(String id);

        void onGameListGameClick(int pos);

        void onGameFavoriteClick(int pos);

        void onGamePlayedClick(int pos);

        void onGameDeleteClick(int pos);
    }
}

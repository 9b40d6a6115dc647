/*
 * Shows a games listing in a RecyclerView with one header row at position 0 and one row per game
 * after it, so the game at list index n sits at adapter position n + 1. The header holds the
 * featured-card banner, a horizontal filter chip list, a sort spinner, a search box and an
 * animated total count. Each doRefresh overload swaps in new data by reference and redraws every
 * row with notifyDataSetChanged. User actions from the header and from game rows go to the
 * OnCustomClickListener given to the constructor. Game rows report list indexes, not adapter
 * positions. isTabRotate decides card margins and whether the filter row height is adjusted.
 */
package com.welvirio.games;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.welvirio.R;
import com.welvirio.databinding.ItemGameBasicDetailBinding;
import com.welvirio.databinding.ItemHomeTopBinding;
import com.welvirio.model.DashboardModel;
import com.welvirio.utility.ConstantEnum;
import com.welvirio.utility.Globals;

import java.util.ArrayList;
import java.util.Objects;

public class GameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type numbers; getItemViewType and onCreateViewHolder must agree on them.
     */
    private static final int Layout_Top = 0;
    private static final int Layout_Listing = 1;

    /**
     * Final value of the header's count-up animation, read when the delayed animation starts
     * rather than when it is posted.
     */
    int totalCount = 0;
    /**
     * When true, game cards get zero margins and the delayed height adjustment of the per-game
     * filter row is skipped.
     */
    boolean isTabRotate;
    /**
     * These lists are held by reference, as passed to doRefresh, so later changes the caller makes
     * to them show up on the next bind.
     */
    ArrayList<DashboardModel.GamesList> gamesList = new ArrayList<>();
    ArrayList<DashboardModel.FeaturedCard> featuredCardList = new ArrayList<>();
    ArrayList<DashboardModel.Filters> filterList = new ArrayList<>();
    Context context;
    OnCustomClickListener onCustomClickListener;

    public GameAdapter(Context context, OnCustomClickListener onCustomClickListener) {
        this.context = context;
        this.onCustomClickListener = onCustomClickListener;
    }

    /**
     * Full refresh that replaces header data (banner and filters) as well as the game list.
     */
    public void doRefresh(ArrayList<DashboardModel.GamesList> gamesList,
                          ArrayList<DashboardModel.FeaturedCard> featuredCardList,
                          ArrayList<DashboardModel.Filters> filterList, int totalCount, boolean isTabRotate) {

        this.gamesList = gamesList;
        this.featuredCardList = featuredCardList;
        this.filterList = filterList;
        this.totalCount = totalCount;
        this.isTabRotate = isTabRotate;
        notifyDataSetChanged();
    }

    /**
     * Keeps the current banner and filter lists and replaces only the games, the count and the
     * layout flag.
     */
    public void doRefresh(ArrayList<DashboardModel.GamesList> gamesList, int totalCount, boolean isTabRotate) {

        this.gamesList = gamesList;
        this.totalCount = totalCount;
        this.isTabRotate = isTabRotate;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row with the same data, so only the margin and filter-row layout change.
     */
    public void doRefresh(boolean isTabRotate) {
        this.isTabRotate = isTabRotate;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the two known view types produce a holder.
        if (viewType == Layout_Top) {
            ItemHomeTopBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_home_top, parent, false);
            return new TopViewHolder(binding);
        } else if (viewType == Layout_Listing) {
            ItemGameBasicDetailBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_game_basic_detail, parent, false);
            return new ListViewHolder(binding);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        try {
            // Game rows read gamesList at i - 1 because the header takes position 0; for example,
            // position 3 binds index 2. Any exception while binding, such as a bad cast or a
            // number that fails to parse, is printed and the rest of that bind is skipped.
            if (viewHolder.getItemViewType() == Layout_Top) {
                ((TopViewHolder) viewHolder).setDataToView(featuredCardList, filterList);
            } else if (viewHolder.getItemViewType() == Layout_Listing) {
                ((ListViewHolder) viewHolder).setDataToView(gamesList.get(i - 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list still leaves the header row, so the count is never below 1.
        return gamesList != null ? gamesList.size() + 1 : 1;
    }

    /*** @return List of displayed games*/
    ArrayList<DashboardModel.GamesList> getAllGamesList() {
        // Returns the held list itself, so callers can map the indexes passed to the listener back
        // to games.
        return gamesList;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position except 0 is a game row.
        return position == 0 ? Layout_Top : 1;
    }

    /**
     * Header row: binds the banner, the filter chips and the total count, and turns search, chip
     * and sort actions into listener calls.
     */
    public class TopViewHolder extends RecyclerView.ViewHolder implements GameFilterAdapter.OnCustomClickListener, AdapterView.OnItemSelectedListener {

        ItemHomeTopBinding binding;
        BannerPagerAdapter bannerPagerAdapter;
        GameFilterAdapter gameFilterAdapter;
        ArrayList<String> sortList = new ArrayList<>();

        TopViewHolder(ItemHomeTopBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Only the search IME action is consumed and sends the trimmed query. Returning false
            // for other actions leaves them to the default handling.
            binding.etSearch.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onCustomClickListener.onSearchClick(v.getText().toString().trim());
                    return true;
                }
                return false;
            });
        }

        /**
         * Called on every bind of the header, so the banner adapter and the count animation are
         * rebuilt each time the header is rebound.
         */
        public void setDataToView(ArrayList<DashboardModel.FeaturedCard> featuredCardList, ArrayList<DashboardModel.Filters> filterList) {
            setBannerAdapter(featuredCardList);
            setFilterAdapter(filterList);
            setupTotalGames();
        }

        private void setBannerAdapter(ArrayList<DashboardModel.FeaturedCard> featuredList) {
            if (featuredList != null && !featuredList.isEmpty()) {
                // Auto-scroll, cycling and stop-on-touch are set before the adapter is attached.
                // The page indicator is then tied to the same pager.
                binding.vpBanner.startAutoScroll();
                binding.vpBanner.setInterval(3000);
                binding.vpBanner.setCycle(true);
                binding.vpBanner.setStopScrollWhenTouch(true);

                bannerPagerAdapter = new BannerPagerAdapter(context, featuredList);
                binding.vpBanner.setAdapter(bannerPagerAdapter);
                binding.pageIndicatorView.setViewPager(binding.vpBanner);

                binding.flFeatureCard.setVisibility(View.VISIBLE);
                binding.vpBanner.setVisibility(View.VISIBLE);
                binding.pageIndicatorView.setVisibility(View.VISIBLE);
            } else {
                // With no featured cards the whole banner frame is hidden; the pager and indicator
                // are shown again only on the non-empty branch.
                binding.flFeatureCard.setVisibility(View.GONE);
            }
        }

        private void setFilterAdapter(ArrayList<DashboardModel.Filters> filterList) {
            if (filterList != null && !filterList.isEmpty()) {
                binding.rvFilters.setVisibility(View.VISIBLE);
                // The filter adapter is created once per holder and reused, and later binds only
                // swap its data.
                if (gameFilterAdapter == null) {
                    gameFilterAdapter = new GameFilterAdapter(this);
                }

                gameFilterAdapter.doRefresh(filterList);

                // One-time setup for this holder, keyed on the RecyclerView having no adapter yet.
                // It also runs setupSpinner, so the sort entries and the selection listener are
                // added only once.
                if (binding.rvFilters.getAdapter() == null) {
                    binding.rvFilters.setHasFixedSize(true);
                    binding.rvFilters.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                    binding.rvFilters.setAdapter(gameFilterAdapter);
                    binding.rvFilters.setNestedScrollingEnabled(false);
                    binding.rvFilters.setFocusable(false);
                    setupSpinner();
                }
            } else {
                binding.rvFilters.setVisibility(View.GONE);
            }
        }

        private void setupTotalGames() {
            // Waits 500 ms, then counts from 1 to totalCount over 1000 ms, writing each whole
            // number to tvTotalGames. For example, totalCount 40 shows 1, 2 … up to 40.
            new Handler().postDelayed(() -> {
                ValueAnimator varlueAnimator = ValueAnimator.ofInt(1, totalCount);
                varlueAnimator.setDuration(1000);
                varlueAnimator.addUpdateListener(animation -> binding.tvTotalGames.setText(animation.getAnimatedValue().toString()));
                varlueAnimator.start();
            }, 500);
        }

        private void setupSpinner() {
            // The order here matters, because onItemSelected maps the spinner position straight
            // back into this list, so position 3 sends the HighestRated type.
            sortList.add(0, ConstantEnum.GameSortType.Random.getType());
            sortList.add(1, ConstantEnum.GameSortType.MostViewed.getType());
            sortList.add(2, ConstantEnum.GameSortType.MostReviewed.getType());
            sortList.add(3, ConstantEnum.GameSortType.HighestRated.getType());
            sortList.add(4, ConstantEnum.GameSortType.NewestFirst.getType());
            sortList.add(5, ConstantEnum.GameSortType.Alphabetical.getType());

            ArrayAdapter<String> sortAdapter = new ArrayAdapter<>(context, R.layout.custom_spinner_item, sortList);
            sortAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            binding.spSort.setAdapter(sortAdapter);
            // Sets the starting entry before the listener is attached.
            binding.spSort.setSelection(0, false);
            binding.spSort.setOnItemSelectedListener(this);
        }

        @Override
        public void onGameFilterClick(int adapterPosition) {
            // The chip position is resolved against the filter adapter's current list. The filter
            // id is sent together with the trimmed search text, and requireNonNull throws if the
            // search field returns null text.
            onCustomClickListener.onFilterBoxClick(gameFilterAdapter.getAllFilters().get(adapterPosition).getFilterId(), Objects.requireNonNull(binding.etSearch.getText()).toString().trim());
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            onCustomClickListener.onSortByClick(sortList.get(position));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Game row: binds one game and turns card, description, favorite and played taps into listener
     * calls, each limited to one per second.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ItemGameBasicDetailBinding binding;
        /**
         * Last accepted tap times, in elapsedRealtime milliseconds, used for the 1000 ms limit in
         * onClick.
         */
        private long favoriteLastClickTime = 0;
        private long playedLastClickTime = 0;

        ListViewHolder(ItemGameBasicDetailBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // All four click targets share onClick, which tells them apart by view id.
            binding.ivFavorite.setOnClickListener(this);
            binding.ivPlayed.setOnClickListener(this);
            binding.tvDescription.setOnClickListener(this);
            binding.getRoot().setOnClickListener(this);
        }

        public void setDataToView(DashboardModel.GamesList gamesList) {

            // The card's existing params are changed in place. If they are not MarginLayoutParams
            // the cast throws, and onBindViewHolder catches it.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.cvDetail.getLayoutParams();

            if (isTabRotate) {
                layoutParams.leftMargin = 0;
                layoutParams.topMargin = 0;
                layoutParams.rightMargin = 0;
                layoutParams.bottomMargin = 0;

            } else {
                // Each dimension in pixels is divided by the screen density and cut to an int
                // before Globals.convertDpToPixels. For example, 36 px at density 2.0 gives 18.
                layoutParams.leftMargin = Globals.convertDpToPixels(context, (int) (context.getResources().getDimension(R.dimen.dim_18) / context.getResources().getDisplayMetrics().density));
                layoutParams.topMargin = Globals.convertDpToPixels(context, (int) (context.getResources().getDimension(R.dimen.dim_5) / context.getResources().getDisplayMetrics().density));
                layoutParams.rightMargin = Globals.convertDpToPixels(context, (int) (context.getResources().getDimension(R.dimen.dim_18) / context.getResources().getDisplayMetrics().density));
                layoutParams.bottomMargin = Globals.convertDpToPixels(context, (int) (context.getResources().getDimension(R.dimen.dim_5) / context.getResources().getDisplayMetrics().density));
            }

            // The delete icon is always hidden in this listing.
            binding.ivDelete.setVisibility(View.GONE);
            binding.tvTitle.setText(gamesList.getGameTitle());

            // A null description throws here and the rest of the bind is skipped.
            String html = gamesList.getGameDescription().trim();
            binding.tvDescription.fromHtml(html, true);

            // A new chip adapter and FlexboxLayoutManager are made on every bind, because a
            // recycled row shows a different game's filters.
            TrendingChildFilterAdapter filterAdapter = new TrendingChildFilterAdapter(context, gamesList.getAssignFilters());

            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
            binding.rvGameFilters.setLayoutManager(flexboxLayoutManager);
            binding.rvGameFilters.setAdapter(filterAdapter);

            // A chip tap sends the id of the filter at that chip's position in the game's assigned
            // filters.
            filterAdapter.setOnItemClickListener((parent, view, position, id) -> onCustomClickListener.onFilterItemClick(filterAdapter.getAllAssignFilters().get(position).getFilterId()));

            if (!isTabRotate) {
                // Waits 100 ms so flexbox has laid out its lines. The line count plus one above 2
                // means two or more lines: 1 line gives 2 and wraps content, while 2 lines gives 3
                // and fixes the height to filter_70. Either way the RecyclerView gets new
                // LinearLayout params.
                new Handler().postDelayed(() -> {
                    int childSize = flexboxLayoutManager.getFlexLines().size() + 1;
                    if (childSize > 2) {
                        binding.rvGameFilters.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) context.getResources().getDimension(R.dimen.filter_70)));
                    } else
                        binding.rvGameFilters.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }, 100);
            }

            binding.tvRateCount.setVisibility(View.VISIBLE);
            // The count is parsed as an int. Counts above 1 use the plural string and counts of 1
            // or less use the singular one, so "5" is plural and "0" is singular. A null or empty
            // count hides the text, and a non-numeric count throws, which onBindViewHolder
            // catches.
            if (gamesList.getRatingCount() != null && !gamesList.getRatingCount().isEmpty() && Integer.parseInt(gamesList.getRatingCount()) > 1) {
                binding.tvRateCount.setText(String.format(context.getString(R.string.text_ratings_text), gamesList.getRating(), gamesList.getRatingCount()));
            } else if (gamesList.getRatingCount() != null && !gamesList.getRatingCount().isEmpty() && Integer.parseInt(gamesList.getRatingCount()) <= 1) {
                binding.tvRateCount.setText(String.format(context.getString(R.string.text_rating_text), gamesList.getRating(), gamesList.getRatingCount()));
            } else {
                binding.tvRateCount.setVisibility(View.GONE);
            }
            binding.ratingBar.setRating(gamesList.getRating());

            // The placeholder is shown while loading and also when the load fails.
            Glide.with(context).load(gamesList.getGameImages()).placeholder(R.drawable.game_placeholder).error(R.drawable.game_placeholder).into(binding.ivGameImage);

            // Both icons are set on every bind, so a recycled row never keeps the previous game's
            // state.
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

        @Override
        public void onClick(View v) {
            // Card and description taps use the same timestamp as the played icon. A tap on one
            // then the other within 1000 ms drops the second. The adapter position minus 1 is the
            // game's index in gamesList.
            if (v.getId() == binding.getRoot().getId() || v.getId() == R.id.tv_description) {
                if (SystemClock.elapsedRealtime() - playedLastClickTime < 1000) {
                    return;
                }
                playedLastClickTime = SystemClock.elapsedRealtime();
                onCustomClickListener.onGameItemClick(getAdapterPosition() - 1);
            } else if (v.getId() == R.id.iv_favorite) {
                if (SystemClock.elapsedRealtime() - favoriteLastClickTime < 1000) {
                    return;
                }
                favoriteLastClickTime = SystemClock.elapsedRealtime();
                onCustomClickListener.onFavoriteClick(getAdapterPosition() - 1);
            } else if (v.getId() == R.id.iv_played) {
                if (SystemClock.elapsedRealtime() - playedLastClickTime < 1000) {
                    return;
                }
                playedLastClickTime = SystemClock.elapsedRealtime();
                onCustomClickListener.onPlayedClick(getAdapterPosition() - 1);
            }
        }
    }

    /**
     * Callbacks from both row types; every int argument is an index into gamesList.
     */
    public interface OnCustomClickListener {
        void onFilterBoxClick(String filterId, String search);

        void onFilterItemClick(String filterId);

        void onSearchClick(String search);

        void onFavoriteClick(int position);

        void onPlayedClick(int position);

        void onGameItemClick(int position);

        void onSortByClick(String sortBy);
    }
}

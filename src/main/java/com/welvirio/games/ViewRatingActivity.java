/*
 * Loads and shows a game's reviews. On creation it reads the game id from the launching intent and
 * posts it to the ratings endpoint with the user's access token. The parsed reply fills the
 * average, the rating and review counts, a horizontal media strip and a vertical review list.
 * Tapping rate opens AddRatingActivity and tapping a media item opens GalleryDetailActivity, both
 * for a result. An OK result from either repeats the same request, and each reply carrying data
 * builds new adapters for whichever lists are non-empty. The gameId field is the state shared by
 * the request and the rating screen.
 */
package com.welvirio.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.account.my_games.GalleryDetailActivity;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.apis.PostRequest;
import com.welvirio.apis.ResponseListener;
import com.welvirio.databinding.ActivityViewRatingBinding;
import com.welvirio.model.GalleryMediaModel;
import com.welvirio.model.ReviewModel;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.Globals;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The activity is its own click listener for the back and rate buttons and also the media
 * adapter's item listener, so every user action lands in this class.
 */
public class ViewRatingActivity extends BaseAppCompatActivity implements View.OnClickListener, GameRatingImageAdapter.OnCustomClickListener {
    private ActivityViewRatingBinding binding;
    private Globals globals;
    private String gameId;

    /**
     * These codes only tell the returning child screen apart in onActivityResult; both lead to the
     * same reload, so their values just have to differ.
     */
    static final int ADD_RATE_REQUEST_CODE = 101;
    static final int VIEW_GALLERY_REQUEST_CODE = 102;

    GameReviewAdapter gameReviewAdapter;
    GameRatingImageAdapter gameRatingImageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before init, because every later step reaches the views through
        // it.
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_view_rating);
        init();
    }

    private void init() {
        // The application object holds the signed-in user's details, whose access token authorizes
        // the request.
        globals = (Globals) getActivity().getApplicationContext();
        if (getIntent() != null) {
            // If the extra is absent, gameId stays null and is still sent in the request and
            // handed to the rating screen.
            gameId = getIntent().getStringExtra("GameId");
        }
        setupToolBar();
        doRequestForGetReviews();
        handleClick();
    }

    private void handleClick() {
        binding.btnRateGame.setOnClickListener(this);
    }

    private void setupToolBar() {
        setSupportActionBar(binding.incToolbar.toolbar);
        // The back arrow and title are only set up when an action bar was actually installed.
        if (getSupportActionBar() != null) {
            binding.incToolbar.ivBack.setVisibility(View.VISIBLE);
            binding.incToolbar.tvToolbarMasterTitle.setVisibility(View.VISIBLE);
            binding.incToolbar.tvToolbarMasterTitle.setText(getString(R.string.text_reviews));
            binding.incToolbar.ivBack.setOnClickListener(this);
        }
    }

    private void doRequestForGetReviews() {
        JSONObject jsonObject = HttpRequestHandler.getInstance().getMyGameDetailsJson(gameId);
        PostRequest postRequest = new PostRequest(getActivity(), jsonObject, getString(R.string.url_view_ratings), true, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String response) {
                // If the parse yields null, nothing is shown, not even a toast.
                ReviewModel reviewModel = new Gson().fromJson(response, ReviewModel.class);
                if (reviewModel != null) {
                    // Data is bound only when the success flag and the data are both present;
                    // otherwise the server's message is shown instead.
                    if (reviewModel.getIsSuccess() && reviewModel.getData() != null)
                        bindData(reviewModel.getData());
                    else
                        Globals.showToast(getActivity(), reviewModel.getMessage());
                }
            }

            @Override
            public void onFailedToPostCall(int statusCode, String message, String tag) {
                Globals.showToast(getActivity(), message);
            }
        });
        // The access token is passed as the execute argument rather than in the JSON body.
        postRequest.execute(globals.getUserDetails().getData().getAccessToken());
    }

    private void bindData(ReviewModel.Data mData) {
        // The average is rounded to one decimal for the text, e.g. 4.25 shows as "4.3", while the
        // bar gets the unrounded value.
        binding.tvRating.setText(String.format("%.1f", mData.getAverageRating()));
        binding.ratingBar.setRating(mData.getAverageRating().floatValue());
        // Counts arrive as text, so the singular label is used for exactly "0" or "1" and the
        // plural otherwise; "12" gets text_ratings_count, but "01" would also get the plural.
        if (mData.getTotalRatingCount().equalsIgnoreCase("0") || mData.getTotalRatingCount().equalsIgnoreCase("1"))
            binding.tvRatingCount.setText(String.format("%s%s", mData.getTotalRatingCount(), getString(R.string.text_rating_count)));
        else
            binding.tvRatingCount.setText(String.format("%s%s", mData.getTotalRatingCount(), getString(R.string.text_ratings_count)));

        if (mData.getTotalCommentCount().equalsIgnoreCase("0") || mData.getTotalCommentCount().equalsIgnoreCase("1"))
            binding.tvReviewCount.setText(String.format("%s%s", mData.getTotalCommentCount(), getString(R.string.text_review_count)));
        else
            binding.tvReviewCount.setText(String.format("%s%s", mData.getTotalCommentCount(), getString(R.string.text_reviews_count)));

        // A null or empty media list hides the section; an adapter from an earlier load stays
        // attached but out of sight.
        if (mData.getGamePlay() != null && !mData.getGamePlay().isEmpty()) {
            setGamePLayAdapter(mData.getGamePlay());
            binding.llGamePlay.setVisibility(View.VISIBLE);
        } else
            binding.llGamePlay.setVisibility(View.GONE);

        // With no reviews the empty-state text replaces the list.
        if (mData.getReviews() != null && !mData.getReviews().isEmpty()) {
            setReviewAdapter(mData.getReviews());
            binding.tvNoData.setVisibility(View.GONE);
            binding.rvReview.setVisibility(View.VISIBLE);
        } else {
            binding.tvNoData.setVisibility(View.VISIBLE);
            binding.rvReview.setVisibility(View.GONE);
        }
    }

    private void setReviewAdapter(ArrayList<ReviewModel.Review> reviewList) {
        // Each load creates a fresh adapter and gives it the list before it is attached to the
        // view.
        gameReviewAdapter = new GameReviewAdapter(getActivity());
        gameReviewAdapter.doRefresh(reviewList);
        binding.rvReview.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        binding.rvReview.setAdapter(gameReviewAdapter);
        binding.rvReview.setNestedScrollingEnabled(false);
    }

    private void setGamePLayAdapter(ArrayList<ReviewModel.GamePlay> gamePlayList) {
        gameRatingImageAdapter = new GameRatingImageAdapter(getActivity(), this);
        gameRatingImageAdapter.doRefresh(gamePlayList);
        // Media items scroll sideways in a single row.
        binding.rvImageVideo.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        binding.rvImageVideo.setAdapter(gameRatingImageAdapter);
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view id fall through and do nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_rate_game:
                Intent intent = new Intent(getActivity(), AddRatingActivity.class);
                // The same gameId is forwarded so the new rating belongs to the game on screen.
                intent.putExtra("GameId", gameId);
                startActivityForResult(intent, ADD_RATE_REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results cause no reload.
        if (requestCode == ADD_RATE_REQUEST_CODE && resultCode == RESULT_OK) {
            doRequestForGetReviews();
        } else if (requestCode == VIEW_GALLERY_REQUEST_CODE && resultCode == RESULT_OK) {
            doRequestForGetReviews();
        }
    }

    @Override
    public void onGamePlayItemClick(int position) {
        // Only entries with a non-empty file URL go into the gallery, in order, so indices shift:
        // with [a(url), b(none), c(url)], tapping position 2 gives mediaPosition 1 in a two-item
        // gallery.
        ArrayList<GalleryMediaModel> galleryMediaModelArrayList = new ArrayList<>();
        int mediaPosition = -1;
        // This reads the adapter's full list, so it relies on the adapter having been created by a
        // bind that had media.
        for (int i = 0; i < gameRatingImageAdapter.getAllGamePlayList().size(); i++) {
            if (gameRatingImageAdapter.getAllGamePlayList().get(i).getFileUrl() != null && !gameRatingImageAdapter.getAllGamePlayList().get(i).getFileUrl().isEmpty()) {
                if (i == position)
                    mediaPosition = galleryMediaModelArrayList.size();
                galleryMediaModelArrayList.add(new GalleryMediaModel(gameRatingImageAdapter.getAllGamePlayList().get(i).getFileType(), gameRatingImageAdapter.getAllGamePlayList().get(i).getFileId(),
                        gameRatingImageAdapter.getAllGamePlayList().get(i).getFileUrl(), gameRatingImageAdapter.getAllGamePlayList().get(i).getThumbnailFileId(), gameRatingImageAdapter.getAllGamePlayList().get(i).getThumbnailFileUrl(),
                        gameRatingImageAdapter.getAllGamePlayList().get(i).getDisplayName(), gameRatingImageAdapter.getAllGamePlayList().get(i).getProfileImage(), gameRatingImageAdapter.getAllGamePlayList().get(i).getDateTime(),
                        gameRatingImageAdapter.getAllGamePlayList().get(i).getIsAbused(), gameRatingImageAdapter.getAllGamePlayList().get(i).getIsShowUserProfile()));
            }
        }
        // The tapped entry's place among the entries kept; an entry without a URL opens nothing.
        if (mediaPosition < 0)
            return;
        // The list travels as a Serializable extra, since ArrayList resolves to that putExtra
        // overload.
        startActivityForResult(new Intent(getActivity(), GalleryDetailActivity.class)
                .putExtra("Media_Position", mediaPosition).putExtra("Gallery_Media", galleryMediaModelArrayList), VIEW_GALLERY_REQUEST_CODE);
    }

    /**
     * Returns this activity, so code inside the anonymous response listener can reach it.
     */
    private Activity getActivity() {
        return ViewRatingActivity.this;
    }
}

/*
 * Shows a game's media as a three-column grid and opens the full-screen detail screen for a tapped
 * tile. The media list and game id come from the intent extras. The adapter keeps that list and
 * hands it back through getAllGameMedia when a tile is tapped. Only media with a file URL are
 * copied into GalleryMediaModel objects for the detail screen, and the list it returns replaces
 * the grid's list. The rate button opens the rating screen for the same game id.
 */
package com.welvirio.account.my_games;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.welvirio.R;
import com.welvirio.databinding.ActivityGalleryViewBinding;
import com.welvirio.games.AddRatingActivity;
import com.welvirio.model.GalleryMediaModel;
import com.welvirio.model.MyGameDetailsModel;
import com.welvirio.utility.BaseAppCompatActivity;

import java.util.ArrayList;

public class GalleryViewActivity extends BaseAppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    Bundle bundle;
    ArrayList<MyGameDetailsModel.GameMedias> gameMediasArrayList;
    GalleryViewAdapter galleryViewAdapter;
    ActivityGalleryViewBinding binding;
    /**
     * Marks results from GalleryDetailActivity so onActivityResult handles only those.
     */
    final static int UPDATE_DATA_REQUEST_CODE = 1001;
    String gameId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_gallery_view);
        init();
    }

    private void init() {
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.gray_bg));
        setupToolbar();
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // The grid is filled only when the extras carry "GameDescription"; the back and rate
            // clicks are wired either way.
            if (bundle.containsKey("GameDescription")) {
                gameId = bundle.getString("GameId");
                gameMediasArrayList = (ArrayList<MyGameDetailsModel.GameMedias>) bundle.getSerializable("GameDescription");
                setGalleryAdapter();
            }
        }

        binding.incToolbar.ivBack.setOnClickListener(this);
        binding.btnRateGame.setOnClickListener(this);
    }

    private void setupToolbar() {
        setSupportActionBar(binding.incToolbar.toolbar);
        if (getSupportActionBar() != null) {
            binding.incToolbar.tvToolbarMasterTitle.setVisibility(View.GONE);
            binding.incToolbar.ivBack.setVisibility(View.VISIBLE);
        }
    }

    private void setGalleryAdapter() {
        // The adapter and the layout manager are created once; later calls, such as after a
        // result, only swap in the current list.
        if (galleryViewAdapter == null) {
            galleryViewAdapter = new GalleryViewAdapter(getActivity());
            galleryViewAdapter.setOnItemClickListener(this);
        }
        galleryViewAdapter.doRefresh(gameMediasArrayList);
        if (binding.rvCommon.getAdapter() == null) {
            binding.rvCommon.setHasFixedSize(true);
            binding.rvCommon.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            binding.rvCommon.setAdapter(galleryViewAdapter);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_rate_game:
                startActivity(new Intent(getActivity(), AddRatingActivity.class).putExtra("GameId", gameId));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the tapped tile's adapter position, which can be -1 (NO_POSITION) while the
        // list is changing; no entry matches then.
        ArrayList<GalleryMediaModel> galleryList = new ArrayList<>();
        // Media without a file are left out, so the tapped tile's place in the list sent is the
        // number of media with a file before it; a tile without a file has nothing to show.
        int mediaPosition = -1;

        for (int i = 0; i < galleryViewAdapter.getAllGameMedia().size(); i++) {
            if (galleryViewAdapter.getAllGameMedia().get(i).getFileUrl() != null && !galleryViewAdapter.getAllGameMedia().get(i).getFileUrl().isEmpty()) {
                // For example, with [A with a file, B without, C with], tapping C at 2 gives the
                // list [A, C] and mediaPosition 1.
                if (i == position)
                    mediaPosition = galleryList.size();
                galleryList.add(new GalleryMediaModel(
                        galleryViewAdapter.getAllGameMedia().get(i).getFileType(),
                        galleryViewAdapter.getAllGameMedia().get(i).getFileId(),
                        galleryViewAdapter.getAllGameMedia().get(i).getFileUrl(),
                        galleryViewAdapter.getAllGameMedia().get(i).getThumbnailFileId(),
                        galleryViewAdapter.getAllGameMedia().get(i).getThumbnailFileUrl(),
                        galleryViewAdapter.getAllGameMedia().get(i).getDisplayName(),
                        galleryViewAdapter.getAllGameMedia().get(i).getProfileImage(),
                        galleryViewAdapter.getAllGameMedia().get(i).getDateTime(),
                        galleryViewAdapter.getAllGameMedia().get(i).getIsAbused(),
                        galleryViewAdapter.getAllGameMedia().get(i).getIsShowUserProfile()));
            }
        }
        // Nothing opens when the tapped tile had no file or the position matched no entry.
        if (mediaPosition < 0)
            return;
        startActivityForResult(new Intent(getActivity(), GalleryDetailActivity.class).putExtra("Gallery_Media", galleryList).putExtra("Media_Position", mediaPosition), UPDATE_DATA_REQUEST_CODE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result with data replaces the list; a missing extra keeps the current
        // grid.
        if (requestCode == GalleryViewActivity.UPDATE_DATA_REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<GalleryMediaModel> galleryResult = (ArrayList<GalleryMediaModel>) data.getSerializableExtra("GameDescriptionResult");
                if (galleryResult != null) {
                    // The grid is rebuilt from the returned list alone, so media without a file
                    // URL, which were never sent, no longer appear after returning, and reported
                    // items are gone too.
                    gameMediasArrayList = new ArrayList<>();
                    for (int i = 0; i < galleryResult.size(); i++) {
                        gameMediasArrayList.add(new MyGameDetailsModel.GameMedias(
                                galleryResult.get(i).getFileType(),
                                galleryResult.get(i).getFileId(),
                                galleryResult.get(i).getFileUrl(),
                                galleryResult.get(i).getThumbnailFileId(),
                                galleryResult.get(i).getThumbnailFileUrl(),
                                galleryResult.get(i).getAbused(),
                                galleryResult.get(i).getDisplayName(),
                                galleryResult.get(i).getProfileImage(),
                                galleryResult.get(i).getDateTime(),
                                galleryResult.get(i).getShowUserProfile()));
                    }
                    if (gameMediasArrayList != null) {
                        setGalleryAdapter();
                    }
                }
            }
        }
    }

    public Activity getActivity() {
        return GalleryViewActivity.this;
    }
}

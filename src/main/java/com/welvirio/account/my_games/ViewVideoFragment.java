/*
 * Shows one video page of the gallery detail screen. init runs from onViewCreated, once binding is
 * set. It gives the media's URL to the player only when the file type equals the Video id, and
 * registers this fragment as the player's callback. Among the callbacks, only preparing and
 * prepared (loader visibility) and toggle (host controls) take action. onPause pauses a playing
 * video and remembers that it was playing. onResume restarts it one second later, and
 * setUserVisibleHint pauses it when a shown page is leaving view.
 */
package com.welvirio.account.my_games;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.welvirio.R;
import com.welvirio.databinding.ItemGalleryVideoDetailBinding;
import com.welvirio.model.GalleryMediaModel;
import com.welvirio.utility.BaseFragment;
import com.welvirio.utility.ConstantEnum;
import com.welvirio.utility.videoplayer.VideoCallback;

import java.util.Objects;

public class ViewVideoFragment extends BaseFragment implements VideoCallback {

    /**
     * True only when onPause stopped a video that was playing, so onResume does not start one the
     * user had paused.
     */
    private boolean isPlayingOnPause = false;

    private ItemGalleryVideoDetailBinding binding;

    /**
     * The model is put in the arguments as a Serializable under "Gallery_Media", and init reads it
     * back from there.
     */
    static ViewVideoFragment newInstance(GalleryMediaModel galleryMediaModel) {
        ViewVideoFragment f = new ViewVideoFragment();
        Bundle args = new Bundle();
        args.putSerializable("Gallery_Media", galleryMediaModel);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.item_gallery_video_detail, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("Gallery_Media")) {
            GalleryMediaModel galleryMediaModel = (GalleryMediaModel) bundle.getSerializable("Gallery_Media");
            // Media of any other type leaves the player without a source or callback.
            if (galleryMediaModel != null && (galleryMediaModel.getFileType() == ConstantEnum.GameMediaType.Video.getId())) {
                Uri uri = Uri.parse(galleryMediaModel.getFileUrl());
                binding.player.setCallback(this);
                binding.player.setSource(uri);
            }
        }
        // Runs whether or not a source was set.
        manageControls();
    }

    private void manageControls() {
        // Hides the player's retry button and custom label, found by id inside the player view.
        binding.player.findViewById(R.id.btnRetry).setVisibility(View.GONE);
        binding.player.findViewById(R.id.labelCustom).setVisibility(View.GONE);
    }


    @Override
    public void onVideoPreparing(@NonNull Object player) {
        // The loader is shown from preparing until onVideoPrepared hides it.
        binding.pbLoader.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVideoPaused(@NonNull Object player) {

    }

    @Override
    public void onVideoPrepared(@NonNull Object player) {
        binding.pbLoader.setVisibility(View.GONE);
    }

    @Override
    public void onVideoBuffering(int percent) {

    }

    @Override
    public void onVideoFrameClick(@NonNull Object player) {

    }

    @Override
    public void onToggleVideo(boolean isPlaying) {
        // Playing hides the host's controls and pausing shows them; the host must be a
        // GalleryDetailActivity.
        if (isPlaying) {
            ((GalleryDetailActivity) Objects.requireNonNull(getActivity())).hideControls();
        } else {
            ((GalleryDetailActivity) Objects.requireNonNull(getActivity())).showControl();
        }
    }

    @Override
    public void onVideoCompletion(@NonNull Object player) {

    }

    @Override
    public void onCurrentDuration(@NonNull Object player, float currentDuration) {

    }

    @Override
    public void onDuration(@NonNull Object player, float duration) {

    }

    @Override
    public void onVideoStarted(@NonNull Object player) {

    }

    @Override
    public void onVideoShare(Object player, @NonNull Uri videoSource) {

    }

    @Override
    public void onVideoRetry(Object player, @NonNull Uri videoSource) {

    }

    @Override
    public void onPlaybackError(@NonNull Object player, Object error) {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (binding.player.isPlaying()) {
            binding.player.pause();
            isPlayingOnPause = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The restart waits 1000 ms through a Handler on the thread that runs onResume, and the
        // flag is cleared once the video starts.
        new Handler().postDelayed(() -> {
            if (isPlayingOnPause) {
                binding.player.start();
                isPlayingOnPause = false;
            }
        }, 1000);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pauses only when the page is on screen now, is being marked hidden, and its video is
        // playing.
        if (isVisible() && !isVisibleToUser && binding.player.isPlaying()) {
            binding.player.pause();
        }
    }
}

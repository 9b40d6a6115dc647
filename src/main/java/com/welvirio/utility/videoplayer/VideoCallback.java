/*
 * Callback contract that a video player reports playback lifecycle, progress, user actions and
 * errors to. The player argument is typed as Object, so implementations must cast it themselves.
 */
package com.welvirio.utility.videoplayer;

import android.net.Uri;

public interface VideoCallback {
    void onDuration(Object youTubePlayer, float duration);

    void onCurrentDuration(Object youTubePlayer, float currentDuration);

    void onVideoPreparing(Object youTubePlayer);

    void onVideoPrepared(Object youTubePlayer);

    void onVideoStarted(Object youTubePlayer);

    void onVideoPaused(Object youTubePlayer);

    void onVideoCompletion(Object youTubePlayer);

    void onVideoFrameClick(Object youTubePlayer);

    /**
     * This method and onToggleVideo carry no player reference, so their arguments cannot tell
     * which player sent them.
     */
    void onVideoBuffering(int percent);

    void onToggleVideo(boolean playing);

    void onVideoRetry(Object youTubePlayer, Uri uri);

    void onVideoShare(Object youTubePlayer, Uri uri);

    void onPlaybackError(Object youTubePlayer, Object playbackException);

}

/*
 * Package-private listener for progress updates that gives the current position and the total
 * duration as ints.
 */
package com.welvirio.utility.videoplayer;

interface VideoProgressCallback {
    void onVideoProgressUpdate(int currentPosition, int totalDuration);
}

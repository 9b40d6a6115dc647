// Stand-in for PRDownloader (com.mindorks.android:prdownloader): not served by the registry
// here, so only the members the app calls are provided.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}

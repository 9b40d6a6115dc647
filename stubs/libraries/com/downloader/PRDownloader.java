// Stand-in for PRDownloader (com.mindorks.android:prdownloader): not served by the registry
// here, so only the members the app calls are provided.
// download(url, dirPath, fileName).build() gives a request; start(listener) downloads it over
// HttpURLConnection on a background thread into dirPath/fileName (through a ".temp" file that
// is renamed at the end) and returns its id. Listeners run on the main thread. cancelAll()
// stops every running download without a callback and deletes its temp file.
package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequestBuilder;

public final class PRDownloader {
    private static volatile Context appContext;

    private PRDownloader() {
    }

    public static void initialize(Context context) {
        // The context is stored but never read in this stub, so downloads work without initialize;
        // the library uses it to set up its components.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static void cancelAll() {
        com.downloader.request.DownloadRequest.cancelAllRequests();
    }
}

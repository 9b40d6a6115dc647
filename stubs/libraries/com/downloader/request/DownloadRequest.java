// Stand-in for PRDownloader (com.mindorks.android:prdownloader): not served by the registry
// here, so only the members the app calls are provided.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnStartOrResumeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Set<DownloadRequest> RUNNING = ConcurrentHashMap.newKeySet();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "prdownloader-standin");
        t.setDaemon(true);
        return t;
    });

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnDownloadListener onDownloadListener;
    private int downloadId;
    private volatile boolean cancelled;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        this.onStartOrResumeListener = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        this.onDownloadListener = listener;
        // Ids here count up from 1, so the same url, dirPath and fileName get a new id on every
        // start; the library derives the id from those three values instead.
        this.downloadId = NEXT_ID.getAndIncrement();
        RUNNING.add(this);
        EXECUTOR.execute(this::run);
        return downloadId;
    }

    public static void cancelAllRequests() {
        for (DownloadRequest request : RUNNING) {
            request.cancelled = true;
        }
        RUNNING.clear();
    }

    private void post(Runnable r) {
        mainHandler.post(() -> {
            if (!cancelled) {
                r.run();
            }
        });
    }

    private void run() {
        File target = new File(dirPath, fileName);
        File temp = new File(dirPath, fileName + ".temp");
        HttpURLConnection connection = null;
        try {
            if (cancelled) {
                return;
            }
            post(() -> {
                if (onStartOrResumeListener != null) {
                    onStartOrResumeListener.onStartOrResume();
                }
            });
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20_000);
            connection.setReadTimeout(20_000);
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                error(new Error(true, false));
                return;
            }
            File dir = new File(dirPath);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                error(new Error(false, false));
                return;
            }
            // The temp file is always written from the first byte; unlike the library, no Range
            // request is sent, so a partial download is never resumed.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancelled) {
                        return;
                    }
                    out.write(buffer, 0, n);
                }
            }
            if (cancelled) {
                return;
            }
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                error(new Error(false, false));
                return;
            }
            post(() -> {
                if (onDownloadListener != null) {
                    onDownloadListener.onDownloadComplete();
                }
            });
        } catch (IOException | RuntimeException e) {
            error(new Error(false, true));
        } finally {
            RUNNING.remove(this);
            if (connection != null) {
                connection.disconnect();
            }
            if (cancelled) {
                //noinspection ResultOfMethodCallIgnored
                temp.delete();
            }
        }
    }

    private void error(Error error) {
        //noinspection ResultOfMethodCallIgnored
        new File(dirPath, fileName + ".temp").delete();
        post(() -> {
            if (onDownloadListener != null) {
                onDownloadListener.onError(error);
            }
        });
    }
}

/*
 * Wraps a file as an OkHttp request body that streams it in 4096-byte chunks and reports progress,
 * completion or failure to an UploadCallbacks listener through a main-thread Handler. OkHttp asks
 * for contentType and contentLength and then calls writeTo on its network thread. The listener is
 * optional, and every callback is skipped when it is null.
 */
package com.welvirio.apis;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Request body that streams a file and reports the upload progress, in percent, on the main
 * thread. The content type is "image/*" or "video/*" after the given media type.
 */
public class ProgressRequestBody extends RequestBody {

    private static final int BUFFER_SIZE = 4096;

    private final File file;
    private final String mediaType;
    private final UploadCallbacks listener;
    /**
     * Callbacks are posted here because writeTo runs off the main thread, so listeners can update
     * views directly.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();
    }

    /**
     * @param mediaType "image" or "video"
     */
    public ProgressRequestBody(File file, String mediaType, UploadCallbacks listener) {
        this.file = file;
        this.mediaType = mediaType;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        if (mediaType == null || mediaType.trim().isEmpty()) {
            return MediaType.parse("application/octet-stream");
        }
        return MediaType.parse(mediaType.trim() + "/*");
    }

    @Override
    public long contentLength() {
        // The file is measured again in writeTo, so its size must not change while the upload
        // runs, or the declared length and the bytes sent will differ.
        return file.length();
    }

    /**
     * Streams the file in chunks. A percent update is posted whenever the whole percent changes,
     * onFinish once the last byte is written, and onError when reading or writing fails (the
     * exception is then rethrown so the call fails too). The body may be written more than once,
     * e.g. on a retry; each pass reports afresh.
     */
    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        long total = file.length();
        long uploaded = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[BUFFER_SIZE];
        try (FileInputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                // The product is a long, so 100 * uploaded cannot overflow. Example with 10000
                // bytes: after 4096 bytes 100*4096/10000 = 40, then 81, then 100. An empty file
                // never enters the loop, so only onFinish is posted.
                int percent = total > 0 ? (int) (100 * uploaded / total) : 100;
                // Only changes are posted, so even a large file sends at most 101 updates instead
                // of one per chunk.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    post(percent);
                }
            }
            sink.flush();
        } catch (IOException e) {
            if (listener != null) {
                mainHandler.post(listener::onError);
            }
            throw e;
        }
        if (listener != null) {
            mainHandler.post(listener::onFinish);
        }
    }

    private void post(int percent) {
        if (listener != null) {
            mainHandler.post(() -> listener.onProgressUpdate(percent));
        }
    }
}

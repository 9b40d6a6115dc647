// Stand-in for Fetch2 (com.tonyodev.fetch2:fetch2 / fetch2core 3.x): not served by the registry
// here, so only the members the app calls are provided.
// Fetch.Impl.getInstance(cfg) gives a new downloader: enqueued requests download one at a time
// over HttpURLConnection on a background thread; listeners and funcs run on the main thread.
// enqueue calls func with the request (or func2 with REQUEST_ALREADY_EXIST while a download with
// the same id is still queued or running), then onAdded and onQueued, onStarted, onProgress
// (when the percentage changes, at most every 250 ms, and at 100) and onCompleted or onError.
// delete(id) stops the download, deletes its file and reports onDeleted; remove(id) stops it,
// keeps the file and reports onRemoved. Unknown ids are ignored.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.Func;

public interface Fetch {
    Fetch addListener(FetchListener listener);

    Fetch enqueue(Request request, Func<Request> func, Func<Error> func2);

    Fetch delete(int id);

    Fetch remove(int id);

    class Impl {
        private Impl() {
        }

        public static Fetch getInstance(FetchConfiguration fetchConfiguration) {
            return new FetchImpl(fetchConfiguration);
        }
    }
}

// Stand-in for Fetch2 (com.tonyodev.fetch2:fetch2 / fetch2core 3.x): not served by the registry
// here. The downloader behind Fetch.Impl.getInstance (see Fetch for what it does).
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class FetchImpl implements Fetch {
    private static final long PROGRESS_INTERVAL_MS = 250;

    private final FetchConfiguration configuration;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Downloads live only in this map, so they are gone when the process ends, unlike the library,
     * which keeps them in a database.
     */
    private final Map<Integer, Entry> downloads = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "fetch-standin");
        t.setDaemon(true);
        return t;
    });

    FetchImpl(FetchConfiguration configuration) {
        this.configuration = configuration;
    }

    /** One download; its state is written by the worker thread and read for snapshots. */
    private static final class Entry {
        final Request request;
        volatile Status status = Status.QUEUED;
        volatile long downloaded;
        volatile long total = -1;
        volatile boolean stopped;
        volatile boolean deleteFile;

        Entry(Request request) {
            this.request = request;
        }

        int progress() {
            if (status == Status.COMPLETED) {
                return 100;
            }
            if (total <= 0) {
                return -1;
            }
            return (int) Math.min(100, downloaded * 100 / total);
        }

        Download snapshot() {
            return new Snapshot(request.getId(), request.getUrl(), request.getFile(), progress(), status);
        }
    }

    private static final class Snapshot implements Download {
        private final int id;
        private final String url;
        private final String file;
        private final int progress;
        private final Status status;

        Snapshot(int id, String url, String file, int progress, Status status) {
            this.id = id;
            this.url = url;
            this.file = file;
            this.progress = progress;
            this.status = status;
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getFile() {
            return file;
        }

        @Override
        public int getProgress() {
            return progress;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    @Override
    public Fetch addListener(FetchListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        return this;
    }

    @Override
    public Fetch enqueue(Request request, Func<Request> func, Func<Error> func2) {
        synchronized (downloads) {
            Entry existing = downloads.get(request.getId());
            if (existing != null && (existing.status == Status.QUEUED || existing.status == Status.DOWNLOADING)) {
                post(() -> {
                    if (func2 != null) {
                        func2.call(Error.REQUEST_ALREADY_EXIST);
                    }
                });
                return this;
            }
            Entry entry = new Entry(request);
            downloads.put(request.getId(), entry);
            Download queued = entry.snapshot();
            post(() -> {
                if (func != null) {
                    func.call(request);
                }
                for (FetchListener l : listeners) {
                    l.onAdded(queued);
                    // waitingOnNetwork is always false here, where the library passes true for a
                    // download that waits for a network.
                    l.onQueued(queued, false);
                }
            });
            executor.execute(() -> run(entry));
        }
        return this;
    }

    @Override
    public Fetch delete(int id) {
        stop(id, Status.DELETED);
        return this;
    }

    @Override
    public Fetch remove(int id) {
        stop(id, Status.REMOVED);
        return this;
    }

    private void stop(int id, Status status) {
        Entry entry;
        synchronized (downloads) {
            entry = downloads.remove(id);
        }
        if (entry == null) {
            return;
        }
        entry.stopped = true;
        entry.status = status;
        if (status == Status.DELETED) {
            entry.deleteFile = true;
            //noinspection ResultOfMethodCallIgnored
            new File(entry.request.getFile()).delete();
        }
        Download snapshot = entry.snapshot();
        post(() -> {
            for (FetchListener l : listeners) {
                if (status == Status.DELETED) {
                    l.onDeleted(snapshot);
                } else {
                    l.onRemoved(snapshot);
                }
            }
        });
    }

    private void fail(Entry entry, Error error, Throwable throwable) {
        if (entry.stopped) {
            return;
        }
        entry.status = Status.FAILED;
        Download snapshot = entry.snapshot();
        post(() -> {
            for (FetchListener l : listeners) {
                l.onError(snapshot, error, throwable);
            }
        });
    }

    private void run(Entry entry) {
        if (entry.stopped) {
            return;
        }
        entry.status = Status.DOWNLOADING;
        File file = new File(entry.request.getFile());
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(entry.request.getUrl()).openConnection();
            connection.setConnectTimeout(20_000);
            connection.setReadTimeout(20_000);
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                fail(entry, Error.REQUEST_NOT_SUCCESSFUL, null);
                return;
            }
            entry.total = connection.getContentLengthLong();
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                fail(entry, Error.FILE_NOT_CREATED, null);
                return;
            }
            if (entry.stopped) {
                return;
            }
            Download started = entry.snapshot();
            post(() -> {
                for (FetchListener l : listeners) {
                    // The block list is always empty and the block count always 1 here, where the
                    // library reports the download's actual blocks.
                    l.onStarted(started, Collections.emptyList(), 1);
                }
            });
            long startTime = SystemClock.elapsedRealtime();
            long lastReport = 0;
            int lastProgress = -2;
            // The file is always written from its start with a plain request, so an existing
            // partial file is overwritten, unlike the library, which can resume it with a range
            // request.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (entry.stopped) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    entry.downloaded += n;
                    long now = SystemClock.elapsedRealtime();
                    int progress = entry.progress();
                    if (progress != lastProgress && (now - lastReport >= PROGRESS_INTERVAL_MS || progress == 100)) {
                        lastReport = now;
                        lastProgress = progress;
                        long elapsed = Math.max(1, now - startTime);
                        long speed = entry.downloaded * 1000 / elapsed;
                        long eta = entry.total > 0 && speed > 0 ? (entry.total - entry.downloaded) * 1000 / speed : -1;
                        Download snapshot = entry.snapshot();
                        post(() -> {
                            for (FetchListener l : listeners) {
                                l.onProgress(snapshot, eta, speed);
                            }
                        });
                    }
                }
            }
            if (entry.stopped) {
                return;
            }
            entry.status = Status.COMPLETED;
            Download done = entry.snapshot();
            post(() -> {
                for (FetchListener l : listeners) {
                    l.onCompleted(done);
                }
            });
        } catch (UnknownHostException e) {
            fail(entry, Error.UNKNOWN_HOST, e);
        } catch (SocketTimeoutException e) {
            fail(entry, Error.CONNECTION_TIMED_OUT, e);
        } catch (IOException | RuntimeException e) {
            fail(entry, Error.UNKNOWN, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (entry.deleteFile) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        }
    }
}

// Stand-in for Fetch2 (com.tonyodev.fetch2:fetch2 / fetch2core 3.x): not served by the registry
// here, so only the members the app calls are provided.
// The retry-on-network-gain and auto-start flags are kept but have no effect: every enqueued
// download starts at once (one at a time) and is not retried.
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2core.Downloader;

public final class FetchConfiguration {
    final Context appContext;
    final boolean retryOnNetworkGain;
    final boolean autoStart;
    /**
     * The downloader passed to setHttpDownloader is stored, but FetchImpl never calls it and
     * always uses HttpURLConnection. The library routes requests through the configured
     * downloader.
     */
    final Downloader httpDownloader;

    private FetchConfiguration(Builder b) {
        this.appContext = b.context;
        this.retryOnNetworkGain = b.retryOnNetworkGain;
        this.autoStart = b.autoStart;
        this.httpDownloader = b.httpDownloader;
    }

    public static final class Builder {
        private final Context context;
        private boolean retryOnNetworkGain;
        private boolean autoStart = true;
        private Downloader httpDownloader;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder enableRetryOnNetworkGain(boolean enabled) {
            this.retryOnNetworkGain = enabled;
            return this;
        }

        public Builder enableAutoStart(boolean enabled) {
            this.autoStart = enabled;
            return this;
        }

        public Builder setHttpDownloader(Downloader httpDownloader) {
            this.httpDownloader = httpDownloader;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}

// Stand-in for Fetch2 (com.tonyodev.fetch2:fetch2 / fetch2core 3.x): not served by the registry
// here, so only the members the app calls are provided.
// Only a marker: downloads always run over HttpURLConnection, one part at a time.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.Downloader;

public class HttpUrlConnectionDownloader implements Downloader {
    /**
     * The type is stored but never read, whereas in Fetch2 PARALLEL lets a download run in parts.
     */
    private final Downloader.FileDownloaderType fileDownloaderType;

    public HttpUrlConnectionDownloader(Downloader.FileDownloaderType fileDownloaderType) {
        this.fileDownloaderType = fileDownloaderType;
    }
}

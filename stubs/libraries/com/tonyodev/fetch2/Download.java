// Stand-in for Fetch2 (com.tonyodev.fetch2:fetch2 / fetch2core 3.x): not served by the registry
// here, so only the members the app calls are provided.
package com.tonyodev.fetch2;

public interface Download {
    int getId();

    String getUrl();

    String getFile();

    /** Percent done, 0..100, or -1 while the total size is unknown. */
    int getProgress();

    Status getStatus();
}

// Stand-in for Fetch2 (com.tonyodev.fetch2:fetch2 / fetch2core 3.x): not served by the registry
// here, so only the members the app calls are provided.
package com.tonyodev.fetch2;

public enum Error {
    NONE, UNKNOWN, REQUEST_ALREADY_EXIST, REQUEST_NOT_SUCCESSFUL, CONNECTION_TIMED_OUT, UNKNOWN_HOST,
    FILE_NOT_CREATED
}

// Stand-in for Fetch2 (com.tonyodev.fetch2:fetch2 / fetch2core 3.x): not served by the registry
// here, so only the members the app calls are provided.
package com.tonyodev.fetch2core;

public interface Func<R> {
    void call(R result);
}

// Stand-in for SimpleCropView's Callback (com.isseiaoki.simplecropview.callback): the library is
// not served by the registry here. The error half shared by the load, crop and save callbacks.
package com.isseiaoki.simplecropview.callback;

public interface Callback {
    void onError(Throwable e);
}

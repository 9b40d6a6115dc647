// Stand-in for SimpleCropView's LoadCallback (com.isseiaoki.simplecropview.callback): the library
// is not served by the registry here. Called on the main thread.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback extends Callback {
    void onSuccess();
}

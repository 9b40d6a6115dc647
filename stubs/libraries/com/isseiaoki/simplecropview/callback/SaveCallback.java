// Stand-in for SimpleCropView's SaveCallback (com.isseiaoki.simplecropview.callback): the library
// is not served by the registry here. Called on the main thread with the Uri written to.
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback extends Callback {
    void onSuccess(Uri uri);
}

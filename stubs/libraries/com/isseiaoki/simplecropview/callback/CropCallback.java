// Stand-in for SimpleCropView's CropCallback (com.isseiaoki.simplecropview.callback): the library
// is not served by the registry here. Called on the main thread with the cropped bitmap.
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback extends Callback {
    void onSuccess(Bitmap cropped);
}

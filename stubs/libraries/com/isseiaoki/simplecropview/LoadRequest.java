// Stand-in for SimpleCropView's LoadRequest (com.isseiaoki.simplecropview): the library is not
// served by the registry here. Decodes the Uri off the main thread, as a thumbnail no larger than
// the screen when asked, else up to 4096 px, and shows it in the view.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.isseiaoki.simplecropview.callback.LoadCallback;

public class LoadRequest {
    private final CropImageView view;
    private final Uri uri;
    private boolean useThumbnail;

    LoadRequest(CropImageView view, Uri uri) {
        this.view = view;
        this.uri = uri;
    }

    public LoadRequest useThumbnail(boolean useThumbnail) {
        this.useThumbnail = useThumbnail;
        return this;
    }

    public void execute(LoadCallback callback) {
        Context context = view.getContext().getApplicationContext();
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        int maxSize = useThumbnail ? Math.max(metrics.widthPixels, metrics.heightPixels) : 4096;
        CropImageView.EXECUTOR.execute(() -> {
            try {
                Bitmap bitmap = CropImageView.decode(context, uri, maxSize);
                CropImageView.MAIN.post(() -> {
                    view.setSource(bitmap);
                    callback.onSuccess();
                });
            } catch (Throwable e) {
                CropImageView.MAIN.post(() -> callback.onError(e));
            }
        });
    }
}

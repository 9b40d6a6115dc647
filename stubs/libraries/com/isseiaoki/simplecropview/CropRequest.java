// Stand-in for SimpleCropView's CropRequest (com.isseiaoki.simplecropview): the library is not
// served by the registry here. Decodes the source Uri again (up to 4096 px), applies the view's
// rotation and cuts out the crop frame's share of it, off the main thread.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;

import com.isseiaoki.simplecropview.callback.CropCallback;

public class CropRequest {
    private final CropImageView view;
    private final Uri uri;

    CropRequest(CropImageView view, Uri uri) {
        this.view = view;
        this.uri = uri;
    }

    public void execute(CropCallback callback) {
        Context context = view.getContext().getApplicationContext();
        RectF share = view.getCropFraction();
        int rotation = view.getImageRotation();
        CropImageView.EXECUTOR.execute(() -> {
            try {
                Bitmap image = CropImageView.rotate(CropImageView.decode(context, uri, 4096), rotation);
                int x = clamp(Math.round(share.left * image.getWidth()), image.getWidth() - 1);
                int y = clamp(Math.round(share.top * image.getHeight()), image.getHeight() - 1);
                int width = Math.max(1, clamp(Math.round(share.width() * image.getWidth()), image.getWidth() - x));
                int height = Math.max(1, clamp(Math.round(share.height() * image.getHeight()), image.getHeight() - y));
                Bitmap cropped = Bitmap.createBitmap(image, x, y, width, height);
                CropImageView.MAIN.post(() -> callback.onSuccess(cropped));
            } catch (Throwable e) {
                CropImageView.MAIN.post(() -> callback.onError(e));
            }
        });
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }
}

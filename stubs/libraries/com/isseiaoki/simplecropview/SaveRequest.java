// Stand-in for SimpleCropView's SaveRequest (com.isseiaoki.simplecropview): the library is not
// served by the registry here. Writes the bitmap to the Uri through the ContentResolver off the
// main thread: PNG when the Uri's path ends in ".png", JPEG (quality 100) otherwise. A file://
// Uri is written with a FileOutputStream directly.
package com.isseiaoki.simplecropview;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

public class SaveRequest {
    private final CropImageView view;
    private final Bitmap bitmap;

    SaveRequest(CropImageView view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    public void execute(Uri uri, SaveCallback callback) {
        Context context = view.getContext().getApplicationContext();
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase(Locale.ROOT);
        Bitmap.CompressFormat format = path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        CropImageView.EXECUTOR.execute(() -> {
            try (OutputStream out = ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null
                    ? new FileOutputStream(uri.getPath()) : context.getContentResolver().openOutputStream(uri)) {
                if (out == null || !bitmap.compress(format, 100, out)) {
                    throw new IOException("Cannot write " + uri);
                }
            } catch (Throwable e) {
                CropImageView.MAIN.post(() -> callback.onError(e));
                return;
            }
            CropImageView.MAIN.post(() -> callback.onSuccess(uri));
        });
    }
}

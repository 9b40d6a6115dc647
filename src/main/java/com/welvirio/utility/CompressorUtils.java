/*
 * Two static entry points share private helpers. compressImage decodes at a power-of-two sample
 * size, turns the bitmap upright and scales it. The video path grabs one frame and only scales it.
 * Both write through writeJpeg into a cache subfolder from outputDir. rotate and scaleDown recycle
 * the bitmap they replace, so a caller must use only the returned bitmap afterwards. Every
 * failure, out-of-memory included, is caught and becomes null or "".
 */
package com.welvirio.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks media before upload. Images are scaled so the longer side is at most MAX_SIDE pixels,
 * turned upright from their EXIF orientation and re-encoded as JPEG in the app's cache directory.
 */
public class CompressorUtils {

    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality on the 0 to 100 scale that Bitmap.compress takes.
     */
    private static final int JPEG_QUALITY = 80;

    /**
     * Writes a compressed JPEG copy of the image to the cache directory and returns it, or null
     * when the file cannot be read as an image or the copy cannot be written. The copy's name is
     * derived from the source path, so compressing the same file twice gives the same path.
     */
    public static File compressImage(Context context, File imageFile) {
        if (context == null || imageFile == null || !imageFile.exists()) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // A bounds-only decode reads the size without allocating pixels.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageFile.getAbsolutePath(), bounds);
            // A file that is not a decodable image leaves the sizes unset, so the method returns
            // null here.
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Sampling at decode time keeps a large photo from being loaded at full size before
            // scaling.
            options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
            if (bitmap == null) {
                return null;
            }
            // The rotation runs before scaling; scaleDown measures the longer side, so the final
            // size is the same either way.
            bitmap = rotate(bitmap, exifRotation(imageFile));
            // The name is the base name plus the hex hash of the full path, so same-named files in
            // different folders get different copies, while recompressing one file overwrites its
            // copy.
            File output = new File(outputDir(context, "compressed"), "IMG_" + baseName(imageFile.getName())
                    + "_" + Integer.toHexString(imageFile.getAbsolutePath().hashCode()) + ".jpg");
            return writeJpeg(scaleDown(bitmap), output) ? output : null;
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Grabs a frame of the video near its start, scales it down and stores it as a JPEG in the
     * cache directory. Returns the JPEG's path, or "" when no frame could be read.
     */
    public static String createThumbnailAndCompressFromVideo(Context context, String videoPath) {
        if (context == null || videoPath == null || videoPath.isEmpty()) {
            return "";
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Content and file URIs go through the Uri overload; anything else is treated as a
            // plain file path.
            if (videoPath.startsWith("content://") || videoPath.startsWith("file://")) {
                retriever.setDataSource(context, Uri.parse(videoPath));
            } else {
                retriever.setDataSource(videoPath);
            }
            // Asks for the sync frame nearest the start; if there is none, the no-argument call
            // lets the retriever pick a frame.
            Bitmap frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null) {
                frame = retriever.getFrameAtTime();
            }
            if (frame == null) {
                return "";
            }
            // The timestamp gives every call a new file, unlike compressImage.
            String name = "THUMB_" + baseName(new File(videoPath).getName()) + "_" + System.currentTimeMillis() + ".jpg";
            File output = new File(outputDir(context, "thumbnails"), name);
            return writeJpeg(scaleDown(frame), output) ? output.getAbsolutePath() : "";
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            return "";
        } finally {
            // The retriever is released on every path, including early returns, and a failed
            // release is swallowed.
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing left to clean up.
            }
        }
    }

    /**
     * Largest power of two that keeps the decoded image's longer side at or above MAX_SIDE.
     */
    private static int sampleSize(int width, int height) {
        // Example: 4000x3000 has a longer side of 4000. 4000/2 = 2000 is at least 1280, so the
        // sample becomes 2; 4000/4 = 1000 is not, so the result is 2. The image decodes at
        // 2000x1500 and scaleDown takes it to 1280x960.
        int sample = 1;
        int longer = Math.max(width, height);
        while (longer / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap scaleDown(Bitmap bitmap) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= MAX_SIDE) {
            return bitmap;
        }
        float ratio = (float) MAX_SIDE / longer;
        // Math.max keeps a very thin image from rounding to zero pixels, which createScaledBitmap
        // rejects.
        int width = Math.max(1, Math.round(bitmap.getWidth() * ratio));
        int height = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // createScaledBitmap can return the same bitmap, which must not be recycled.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    private static int exifRotation(File imageFile) {
        try {
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            // Gives 0, 90, 180 or 270 from the EXIF orientation; any read error is treated as no
            // rotation.
            return exif.getRotationDegrees();
        } catch (Exception e) {
            return 0;
        }
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    private static boolean writeJpeg(Bitmap bitmap, File output) throws IOException {
        // The stream closes even if compress throws; an IOException reaches the caller's catch.
        try (FileOutputStream out = new FileOutputStream(output)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        }
    }

    private static File outputDir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        // The mkdirs result is ignored; a missing folder shows up when the output stream fails to
        // open.
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        return dir;
    }

    private static String baseName(String fileName) {
        // A dot at index 0 keeps hidden names like ".jpg" whole; "a.b.jpg" gives "a.b".
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }
}

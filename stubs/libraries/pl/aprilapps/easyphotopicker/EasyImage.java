// Stand-in for EasyImage 2.x (pl.aprilapps:easyimage): not served by the registry here, so only
// the members the app calls are provided.
//
// openCameraForImage / openCameraForVideo / openGallery start the system camera or picker for
// a result under request codes this class owns (REQ_* below) and remember the caller's "type"
// int. handleActivityResult ignores other request codes; for its own it copies what came back
// into a file under <cache dir>/EasyImage and calls onImagesPicked(files, source, type), or
// onCanceled(source, type) when the result is not RESULT_OK, or onImagePickerError.
//  - Gallery: ACTION_GET_CONTENT "image/*"; the returned Uri's content is copied (the file
//    keeps an extension from the MIME type, ".jpg" by default).
//  - Camera: the photo/video file is chosen up front. It is passed as EXTRA_OUTPUT only when the
//    app declares a FileProvider with authority "<package>.easyphotopicker.fileprovider" that
//    covers the cache dir's EasyImage folder (a file:// Uri would throw
//    FileUriExposedException). Otherwise no EXTRA_OUTPUT is passed, and the result's data Uri
//    is copied into that file, or for a photo the "data" thumbnail Bitmap is saved as JPEG.
//  - lastlyTakenButCanceledPhoto returns that camera file if it exists, else null; the pending
//    camera file is forgotten once a result was picked.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class EasyImage {
    public enum ImageSource {
        GALLERY, DOCUMENTS, CAMERA_IMAGE, CAMERA_VIDEO
    }

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagesPicked(List<File> imageFiles, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    public static final int REQ_PICK_PICTURE_FROM_GALLERY = 0x2F01;
    public static final int REQ_TAKE_PICTURE = 0x2F02;
    public static final int REQ_TAKE_VIDEO = 0x2F03;

    private static final String PREFS = "pl.aprilapps.easyphotopicker.standin";
    private static final String KEY_TYPE = "type";
    private static final String KEY_CAMERA_FILE = "camera_file";
    private static final String FOLDER = "EasyImage";

    private EasyImage() {
    }

    public static void openGallery(Activity activity, int type) {
        store(activity, type, null);
        activity.startActivityForResult(galleryIntent(), REQ_PICK_PICTURE_FROM_GALLERY);
    }

    public static void openCameraForImage(Activity activity, int type) {
        File file = newFile(activity, ".jpg");
        store(activity, type, file);
        activity.startActivityForResult(cameraIntent(activity, MediaStore.ACTION_IMAGE_CAPTURE, file), REQ_TAKE_PICTURE);
    }

    public static void openCameraForVideo(Activity activity, int type) {
        File file = newFile(activity, ".mp4");
        store(activity, type, file);
        activity.startActivityForResult(cameraIntent(activity, MediaStore.ACTION_VIDEO_CAPTURE, file), REQ_TAKE_VIDEO);
    }

    public static void openCameraForVideo(Fragment fragment, int type) {
        Context context = fragment.requireContext();
        File file = newFile(context, ".mp4");
        store(context, type, file);
        fragment.startActivityForResult(cameraIntent(context, MediaStore.ACTION_VIDEO_CAPTURE, file), REQ_TAKE_VIDEO);
    }

    public static File lastlyTakenButCanceledPhoto(Context context) {
        String path = prefs(context).getString(KEY_CAMERA_FILE, null);
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.exists() ? file : null;
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                            Callbacks callbacks) {
        ImageSource source;
        switch (requestCode) {
            case REQ_PICK_PICTURE_FROM_GALLERY:
                source = ImageSource.GALLERY;
                break;
            case REQ_TAKE_PICTURE:
                source = ImageSource.CAMERA_IMAGE;
                break;
            case REQ_TAKE_VIDEO:
                source = ImageSource.CAMERA_VIDEO;
                break;
            default:
                return;
        }
        SharedPreferences prefs = prefs(activity);
        int type = prefs.getInt(KEY_TYPE, 0);
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(source, type);
            return;
        }
        try {
            File file;
            if (source == ImageSource.GALLERY) {
                Uri uri = data == null ? null : data.getData();
                if (uri == null) {
                    throw new IOException("No image was picked");
                }
                file = copy(activity, uri, newFile(activity, "." + extension(activity, uri, "jpg")));
            } else {
                String path = prefs.getString(KEY_CAMERA_FILE, null);
                file = path != null ? new File(path) : newFile(activity, source == ImageSource.CAMERA_VIDEO ? ".mp4" : ".jpg");
                if (!file.exists() || file.length() == 0) {
                    Uri uri = data == null ? null : data.getData();
                    Bundle extras = data == null ? null : data.getExtras();
                    Object thumbnail = extras == null ? null : extras.get("data");
                    if (uri != null) {
                        copy(activity, uri, file);
                    } else if (source == ImageSource.CAMERA_IMAGE && thumbnail instanceof Bitmap) {
                        ensureFolder(file);
                        try (OutputStream out = new FileOutputStream(file)) {
                            ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 100, out);
                        }
                    } else {
                        throw new IOException("The camera returned nothing");
                    }
                }
                prefs.edit().remove(KEY_CAMERA_FILE).apply();
            }
            // This always passes a single file. EasyImage can return several when multiple gallery
            // picks are allowed, and this stub does not offer that.
            callbacks.onImagesPicked(Collections.singletonList(file), source, type);
        } catch (IOException | RuntimeException e) {
            callbacks.onImagePickerError(e, source, type);
        }
    }

    private static Intent galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    private static Intent cameraIntent(Context context, String action, File file) {
        Intent intent = new Intent(action);
        Uri output = providerUri(context, file);
        if (output != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }

    private static Uri providerUri(Context context, File file) {
        String authority = context.getPackageName() + ".easyphotopicker.fileprovider";
        try {
            if (context.getPackageManager().resolveContentProvider(authority, 0) == null) {
                return null;
            }
            ensureFolder(file);
            return FileProvider.getUriForFile(context, authority, file);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void store(Context context, int type, File cameraFile) {
        SharedPreferences.Editor editor = prefs(context).edit().putInt(KEY_TYPE, type);
        if (cameraFile != null) {
            editor.putString(KEY_CAMERA_FILE, cameraFile.getAbsolutePath());
        }
        editor.apply();
    }

    private static File newFile(Context context, String extension) {
        return new File(new File(context.getCacheDir(), FOLDER), UUID.randomUUID() + extension);
    }

    private static void ensureFolder(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            //noinspection ResultOfMethodCallIgnored
            parent.mkdirs();
        }
    }

    private static String extension(Context context, Uri uri, String fallback) {
        String mime = context.getContentResolver().getType(uri);
        String ext = mime == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        if (ext == null && mime != null && (mime.startsWith("image/") || mime.startsWith("video/"))) {
            String subtype = mime.substring(6).toLowerCase(java.util.Locale.ROOT);
            ext = "jpeg".equals(subtype) ? "jpg" : subtype.matches("[a-z0-9]+") ? subtype : null;
        }
        if (ext == null && ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
            String path = uri.getPath();
            int dot = path.lastIndexOf('.');
            if (dot >= 0 && dot > path.lastIndexOf('/')) {
                ext = path.substring(dot + 1);
            }
        }
        return ext == null || ext.isEmpty() ? fallback : ext;
    }

    private static File copy(Context context, Uri uri, File target) throws IOException {
        ensureFolder(target);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                throw new IOException("Cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return target;
    }
}

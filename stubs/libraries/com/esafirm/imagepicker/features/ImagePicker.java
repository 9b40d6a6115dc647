// Stand-in for esafirm android-image-picker's ImagePicker (com.esafirm.imagepicker.features):
// the library is not served by the registry here, so only the members the app calls exist.
//
// create(activity|fragment)...start() launches the system picker (ACTION_GET_CONTENT, "image/*",
// or "video/*" with onlyVideo, or both with includeVideo) for a result under RC_IMAGE_PICKER,
// with EXTRA_ALLOW_MULTIPLE unless single() was called. The folder/toolbar/camera/return-mode
// options only style the library's own gallery screen, so they are accepted and ignored.
// getImages(data) copies every picked content Uri (data.getClipData() items, else data.getData())
// into <cache dir>/ImagePicker and returns them as Images; a camera result without a Uri has its
// "data" thumbnail saved as JPEG. The result is remembered in the Intent, so repeated calls on the
// same Intent return the same files without copying again.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {
    public static final int RC_IMAGE_PICKER = 553;

    private static final String EXTRA_PATHS = "com.esafirm.imagepicker.standin.paths";
    private static final String EXTRA_NAMES = "com.esafirm.imagepicker.standin.names";
    private static final String FOLDER = "ImagePicker";

    private static Context appContext;

    private final Activity activity;
    private final Fragment fragment;
    private boolean multiple = true;
    private boolean includeVideo;
    private boolean onlyVideo;

    private ImagePicker(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static ImagePicker create(Activity activity) {
        remember(activity);
        return new ImagePicker(activity, null);
    }

    public static ImagePicker create(Fragment fragment) {
        remember(fragment.requireContext());
        return new ImagePicker(null, fragment);
    }

    public static ImagePickerCameraOnly cameraOnly() {
        return new ImagePickerCameraOnly();
    }

    static void remember(Context context) {
        appContext = context.getApplicationContext();
    }

    public ImagePicker returnMode(ReturnMode returnMode) {
        return this;
    }

    public ImagePicker folderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker toolbarFolderTitle(String title) {
        return this;
    }

    public ImagePicker toolbarImageTitle(String title) {
        return this;
    }

    public ImagePicker showCamera(boolean show) {
        return this;
    }

    public ImagePicker includeVideo(boolean includeVideo) {
        this.includeVideo = includeVideo;
        return this;
    }

    public ImagePicker onlyVideo(boolean onlyVideo) {
        this.onlyVideo = onlyVideo;
        return this;
    }

    public ImagePicker single() {
        multiple = false;
        return this;
    }

    public void start() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (onlyVideo) {
            intent.setType("video/*");
        } else if (includeVideo) {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        } else {
            intent.setType("image/*");
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        if (fragment != null) {
            fragment.startActivityForResult(intent, RC_IMAGE_PICKER);
        } else {
            activity.startActivityForResult(intent, RC_IMAGE_PICKER);
        }
    }

    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == RC_IMAGE_PICKER && resultCode == Activity.RESULT_OK && data != null;
    }

    public static Image getFirstImageOrNull(Intent data) {
        List<Image> images = getImages(data);
        return images.isEmpty() ? null : images.get(0);
    }

    public static List<Image> getImages(Intent data) {
        List<Image> images = new ArrayList<>();
        if (data == null) {
            return images;
        }
        // A Bundle that was never processed gives an empty list when no create() or
        // cameraOnly().start() has run in this process, because appContext stays null; the library
        // instead reads the selection that its own screen put in the result.
        if (!data.hasExtra(EXTRA_PATHS) && appContext != null) {
            copyPicked(appContext, data);
        }
        ArrayList<String> paths = data.getStringArrayListExtra(EXTRA_PATHS);
        ArrayList<String> names = data.getStringArrayListExtra(EXTRA_NAMES);
        if (paths != null && names != null) {
            for (int i = 0; i < paths.size(); i++) {
                // Ids here are only positions counted from 1, not the media-store ids that the
                // library's gallery gives its images.
                images.add(new Image(i + 1, names.get(i), paths.get(i)));
            }
        }
        return images;
    }

    private static void copyPicked(Context context, Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        File folder = new File(context.getCacheDir(), FOLDER);
        //noinspection ResultOfMethodCallIgnored
        folder.mkdirs();
        String stamp = String.valueOf(System.currentTimeMillis());
        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);
            File file = new File(folder, stamp + "_" + i + "." + extension(context, uri));
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    continue;
                }
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException | RuntimeException e) {
                continue;
            }
            String name = displayName(context, uri);
            paths.add(file.getAbsolutePath());
            names.add(name != null ? name : file.getName());
        }
        Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
        if (uris.isEmpty() && thumbnail instanceof Bitmap) {
            File file = new File(folder, stamp + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 100, out);
                paths.add(file.getAbsolutePath());
                names.add(file.getName());
            } catch (IOException e) {
                // nothing picked
            }
        }
        data.putStringArrayListExtra(EXTRA_PATHS, paths);
        data.putStringArrayListExtra(EXTRA_NAMES, names);
    }

    private static String extension(Context context, Uri uri) {
        String mime = context.getContentResolver().getType(uri);
        String ext = mime == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        if (ext == null && uri.getLastPathSegment() != null) {
            String segment = uri.getLastPathSegment();
            int dot = segment.lastIndexOf('.');
            ext = dot >= 0 && dot < segment.length() - 1 ? segment.substring(dot + 1) : null;
        }
        if (ext == null) {
            ext = mime != null && mime.startsWith("video/") ? "mp4" : "jpg";
        }
        return ext;
    }

    private static String displayName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // a file:// Uri or a provider without the column
        }
        return uri.getLastPathSegment();
    }
}

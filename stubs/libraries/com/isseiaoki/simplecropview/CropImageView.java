// Stand-in for SimpleCropView's CropImageView (com.isseiaoki.simplecropview): the library is not
// served by the registry here, so this is a small working cropper with the members the app calls.
//
// It shows the loaded image fitted in the view and keeps a crop frame over it: the whole image in
// FIT_IMAGE mode (the start), or the largest centred frame of the mode's ratio. The frame can be
// dragged within the image and is re-centred when the mode, the rotation or the size changes.
// load(Uri) decodes the image (EXIF orientation applied) off the main thread; crop(Uri) decodes
// the source again, applies the rotation and cuts the frame's share of it with
// Bitmap.createBitmap; save(Bitmap) writes JPEG, or PNG for a Uri ending in ".png", through
// ContentResolver.openOutputStream. Callbacks run on the main thread.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CropImageView extends AppCompatImageView {
    /**
     * Only three of SimpleCropView's crop modes exist here; FREE, SQUARE, CIRCLE and its other
     * ratios are not available.
     */
    public enum CropMode {
        FIT_IMAGE(0, 0),
        RATIO_16_9(16, 9),
        RATIO_9_16(9, 16);

        final int width;
        final int height;

        CropMode(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Only 90-degree steps exist here, unlike the library, which also has 180- and 270-degree
     * values.
     */
    public enum RotateDegrees {
        ROTATE_90D(90),
        ROTATE_M90D(-90);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "CropImageView");
        thread.setDaemon(true);
        return thread;
    });
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final RectF frame = new RectF();
    private final Paint shade = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap source;
    private int rotation;
    private CropMode cropMode = CropMode.FIT_IMAGE;
    private boolean dragging;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        shade.setColor(0xAA000000);
        border.setColor(0xFFFFFFFF);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public LoadRequest load(Uri uri) {
        return new LoadRequest(this, uri);
    }

    public CropRequest crop(Uri uri) {
        return new CropRequest(this, uri);
    }

    public SaveRequest save(Bitmap bitmap) {
        return new SaveRequest(this, bitmap);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
    }

    public void rotateImage(RotateDegrees degrees) {
        rotation = ((rotation + degrees.getValue()) % 360 + 360) % 360;
        showSource();
    }

    void setSource(Bitmap bitmap) {
        source = bitmap;
        rotation = 0;
        showSource();
    }

    int getImageRotation() {
        return rotation;
    }

    // The frame as a share (0..1) of the shown image.
    RectF getCropFraction() {
        RectF image = imageBounds();
        if (image == null || frame.isEmpty() || image.isEmpty()) {
            return new RectF(0, 0, 1, 1);
        }
        return new RectF((frame.left - image.left) / image.width(), (frame.top - image.top) / image.height(),
                (frame.right - image.left) / image.width(), (frame.bottom - image.top) / image.height());
    }

    private void showSource() {
        setImageBitmap(source == null ? null : rotate(source, rotation));
        resetFrame();
    }

    private RectF imageBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0) {
            return null;
        }
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(bounds);
        bounds.offset(getPaddingLeft(), getPaddingTop());
        return bounds;
    }

    private void resetFrame() {
        RectF image = imageBounds();
        if (image == null) {
            frame.setEmpty();
        } else if (cropMode == CropMode.FIT_IMAGE) {
            frame.set(image);
        } else {
            float ratio = cropMode.width / (float) cropMode.height;
            float width = Math.min(image.width(), image.height() * ratio);
            float height = width / ratio;
            frame.set(image.centerX() - width / 2f, image.centerY() - height / 2f,
                    image.centerX() + width / 2f, image.centerY() + height / 2f);
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            resetFrame();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF image = imageBounds();
        if (image == null || frame.isEmpty()) {
            return;
        }
        canvas.drawRect(image.left, image.top, image.right, frame.top, shade);
        canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, shade);
        canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, shade);
        canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, shade);
        canvas.drawRect(frame, border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RectF image = imageBounds();
        if (image == null || frame.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A drag only moves the whole frame, and a touch outside it does nothing; there
                // are no corner handles to resize the frame, as SimpleCropView has.
                dragging = frame.contains(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    float dx = Math.max(image.left - frame.left, Math.min(event.getX() - lastX, image.right - frame.right));
                    float dy = Math.max(image.top - frame.top, Math.min(event.getY() - lastY, image.bottom - frame.bottom));
                    frame.offset(dx, dy);
                    invalidate();
                }
                break;
            default:
                dragging = false;
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    // Decodes uri with its longer side at most maxSize (by powers of two) and turns it upright.
    static Bitmap decode(Context context, Uri uri, int maxSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = open(context, uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        try (InputStream in = open(context, uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + uri);
        }
        int degrees = 0;
        try (InputStream in = open(context, uri)) {
            degrees = new ExifInterface(in).getRotationDegrees();
        } catch (IOException | RuntimeException e) {
            // no EXIF data
        }
        return rotate(bitmap, degrees);
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        return in;
    }
}

/*
 * An ImageView that always draws through a matrix it builds itself. updateImageMatrix rotates the
 * drawable about its centre, scales it to cover the padded content area and centres it. It is
 * re-run whenever the image, the rotation or the frame changes. onMeasure uses the turned
 * intrinsic size to fill in any side the parent leaves open. turnedWidth and turnedHeight supply
 * the swapped sides to both paths.
 */
package com.welvirio.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that can show its image turned by 90 degrees while keeping the image's
 * proportions: the (possibly turned) image is scaled to cover the view and centred, like
 * centerCrop. When one side is not fixed by the parent, it is measured from the image's ratio.
 */
public class ProportionalImageView extends AppCompatImageView {

    public enum RotateDegrees {
        ROTATE_0D(0),
        ROTATE_90D(90);

        private final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }

        public int getDegrees() {
            return degrees;
        }
    }

    private RotateDegrees rotateDegrees = RotateDegrees.ROTATE_0D;

    public ProportionalImageView(Context context) {
        this(context, null);
    }

    public ProportionalImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProportionalImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The draw matrix is computed here, so the XML scale type is replaced.
        super.setScaleType(ScaleType.MATRIX);
        // The view has no size yet, so this call returns early, and setFrame builds the real
        // matrix during layout.
        updateImageMatrix();
    }

    /**
     * Turns the image content; the view's own bounds are not changed.
     */
    public void rotateImage(RotateDegrees degrees) {
        // null falls back to no rotation.
        rotateDegrees = degrees == null ? RotateDegrees.ROTATE_0D : degrees;
        // A new layout is needed because turning by 90 degrees swaps the ratio that a wrap_content
        // side is measured from; setFrame then rebuilds the matrix.
        requestLayout();
        updateImageMatrix();
        invalidate();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Always MATRIX: the crop and rotation are applied by updateImageMatrix.
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        updateImageMatrix();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        updateImageMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateImageMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // The matrix depends on the content size, so it is rebuilt after every frame change,
        // including the first layout.
        boolean changed = super.setFrame(l, t, r, b);
        updateImageMatrix();
        return changed;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        Drawable drawable = getDrawable();
        // Without a usable intrinsic size, or with both sides fixed, ImageView's own measuring
        // applies.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // This is height per unit of width as shown: a 400 by 300 image turned 90 degrees becomes
        // 300 by 400, giving a ratio of 4/3.
        float ratio = turnedHeight(drawable) / turnedWidth(drawable);
        int hPadding = getPaddingLeft() + getPaddingRight();
        int vPadding = getPaddingTop() + getPaddingBottom();
        // Width is exact or capped and height is not exact, so the whole offered width is taken
        // and height follows. With that image, 600 px of width and no padding give 800, which
        // resolveSize then limits by the height spec.
        if (widthMode != MeasureSpec.UNSPECIFIED && heightMode != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = Math.round((width - hPadding) * ratio) + vPadding;
            setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
        } else if (heightMode != MeasureSpec.UNSPECIFIED) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int width = Math.round((height - vPadding) / ratio) + hPadding;
            setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
        } else {
            setMeasuredDimension(Math.round(turnedWidth(drawable)) + hPadding,
                    Math.round(turnedHeight(drawable)) + vPadding);
        }
    }

    private float turnedWidth(Drawable drawable) {
        return rotateDegrees == RotateDegrees.ROTATE_90D ? drawable.getIntrinsicHeight() : drawable.getIntrinsicWidth();
    }

    private float turnedHeight(Drawable drawable) {
        return rotateDegrees == RotateDegrees.ROTATE_90D ? drawable.getIntrinsicWidth() : drawable.getIntrinsicHeight();
    }

    /**
     * Rotates the image about its centre, scales it to cover the content area and centres it.
     */
    private void updateImageMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before the first layout, or when padding takes up the whole view, there is nothing to
        // fit.
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        Matrix matrix = new Matrix();
        // Without an intrinsic size (e.g. a colour) ImageView stretches the drawable itself.
        if (drawableWidth > 0 && drawableHeight > 0) {
            // The larger factor is used, so both sides are covered and the overflow is cut. A
            // turned 300 by 400 image in 600 by 800 scales by max(2, 2) = 2. In 600 by 600 it
            // scales by max(2, 1.5) = 2, cropping 200 px of height.
            float scale = Math.max(viewWidth / turnedWidth(drawable), viewHeight / turnedHeight(drawable));
            // Moving the drawable's centre to the origin makes the rotation and scale act about
            // it. The last step places it at the content area's centre; ImageView adds the padding
            // offset when it draws.
            matrix.postTranslate(-drawableWidth / 2f, -drawableHeight / 2f);
            matrix.postRotate(rotateDegrees == null ? 0 : rotateDegrees.getDegrees());
            matrix.postScale(scale, scale);
            matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
        }
        setImageMatrix(matrix);
    }
}

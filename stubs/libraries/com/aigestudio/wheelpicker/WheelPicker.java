// Stand-in for aigestudio WheelPicker (com.aigestudio.wheelpicker): the library is not served by
// the registry here. A flat wheel: the selected item is drawn large in the middle with its
// neighbours above and below, fading out; dragging scrolls (with fling), and on release it snaps
// to the nearest item and reports it to the OnItemSelectedListener. setSelectedItemPosition
// moves the wheel without calling the listener.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {
    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private static final int VISIBLE_NEIGHBOURS = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final int minFlingVelocity;
    private final float itemHeight;
    private final float textSize;
    private List<?> data = new ArrayList<>();
    private OnItemSelectedListener listener;
    private VelocityTracker velocityTracker;
    private int offset;
    private float lastY;
    private int selectedPosition;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The library's XML attributes (text sizes, colours, visible item count) are not read in
        // this stub: text is always 20sp, the wheel always shows seven items and the colours are
        // fixed in onDraw.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        itemHeight = textSize * 2f;
        paint.setTextAlign(Paint.Align.CENTER);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setData(List<?> data) {
        // A null list is taken as empty in this stub, whereas the library's setData throws on
        // null.
        this.data = data == null ? new ArrayList<>() : data;
        setSelectedItemPosition(Math.min(selectedPosition, Math.max(0, this.data.size() - 1)));
    }

    public void setSelectedItemPosition(int position) {
        scroller.forceFinished(true);
        selectedPosition = Math.max(0, Math.min(position, data.size() - 1));
        offset = Math.round(selectedPosition * itemHeight);
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight * (2 * VISIBLE_NEIGHBOURS + 1)) + getPaddingTop() + getPaddingBottom();
        int width = (int) (textSize * 4) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        int centre = Math.round(offset / itemHeight);
        for (int i = centre - VISIBLE_NEIGHBOURS - 1; i <= centre + VISIBLE_NEIGHBOURS + 1; i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            float y = cy + i * itemHeight - offset;
            float distance = Math.min(1f, Math.abs(y - cy) / (itemHeight * (VISIBLE_NEIGHBOURS + 1)));
            boolean selected = i == centre;
            paint.setTextSize(selected ? textSize * 1.2f : textSize);
            paint.setColor(selected ? Color.WHITE : Color.argb((int) (255 * (1f - distance)), 0x88, 0x88, 0x88));
            canvas.drawText(String.valueOf(data.get(i)), cx, y - (paint.descent() + paint.ascent()) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                offset = clamp(offset - Math.round(event.getY() - lastY));
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) < minFlingVelocity) {
                    scroller.startScroll(0, offset, 0, snap(offset) - offset, 200);
                } else {
                    scroller.fling(0, offset, 0, -velocity, 0, 0, 0, clamp(Integer.MAX_VALUE));
                    scroller.setFinalY(snap(scroller.getFinalY()));
                }
                postInvalidateOnAnimation();
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void computeScroll() {
        if (scroller.isFinished()) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            postInvalidateOnAnimation();
        }
        if (scroller.isFinished()) {
            offset = scroller.getFinalY();
            invalidate();
            int position = Math.round(offset / itemHeight);
            if (position != selectedPosition && position < data.size()) {
                selectedPosition = position;
                if (listener != null) {
                    listener.onItemSelected(this, data.get(position), position);
                }
            }
        }
    }

    private int snap(int value) {
        return clamp(Math.round(Math.round(value / itemHeight) * itemHeight));
    }

    private int clamp(int value) {
        return Math.max(0, Math.min(value, Math.round(Math.max(0, data.size() - 1) * itemHeight)));
    }
}

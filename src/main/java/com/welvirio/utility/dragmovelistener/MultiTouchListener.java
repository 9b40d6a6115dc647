/*
 * Moves, scales and turns a view from raw touch events. One pointer drags it; two pointers
 * pinch-scale it, turn it and drag it by their midpoint; an up without movement is reported as a
 * tap. Every point is mapped into the parent's frame by toParent before the view changes, so
 * deltas do not feed back through the view's own motion. State set on ACTION_DOWN and at the start
 * of a two-finger gesture lives in fields read by later events, so a gesture must start with
 * ACTION_DOWN. Every event is consumed, and each change notifies onCustomDragMove.
 */
package com.welvirio.utility.dragmovelistener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.welvirio.R;

/**
 * Lets the user move a view with one finger (setX/setY), and scale it (setScaleX/setScaleY) and
 * turn it (setRotation) with two. A short touch without movement counts as a tap.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 4f;

    public interface OnCustomDragListener {
        /**
         * The view was moved, scaled or turned.
         */
        void onCustomDragMove();

        /**
         * The view was tapped; true when the tap landed on its countdown time (ll_set_countdown).
         */
        void onCustomBoxClick(boolean isForDateTimeSet);
    }

    private final OnCustomDragListener listener;
    /**
     * The touchSlop distance, in pixels, that a finger may stray before the touch counts as a
     * drag.
     */
    private final int touchSlop;
    private final int tapTimeout;

    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private float lastX, lastY;
    private float downX, downY;
    private long downTime;
    private boolean moved;
    private boolean multiTouch;

    /**
     * Baselines captured when two fingers land. Scale and rotation are computed from these rather
     * than step by step, so they do not drift.
     */
    private float startSpan, startAngle, startScale, startRotation;
    private float lastMidX, lastMidY;

    public MultiTouchListener(Activity activity, OnCustomDragListener listener) {
        this.listener = listener;
        ViewConfiguration configuration = ViewConfiguration.get(activity);
        this.touchSlop = configuration.getScaledTouchSlop();
        // The long-press timeout serves as the upper limit on a tap's duration.
        this.tapTimeout = ViewConfiguration.getLongPressTimeout();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = event.getPointerId(0);
                float[] point = toParent(view, event, 0);
                lastX = downX = point[0];
                lastY = downY = point[1];
                downTime = event.getEventTime();
                moved = false;
                multiTouch = false;
                ViewParent parent = view.getParent();
                if (parent != null) {
                    // Stops a scrolling parent from intercepting the gesture once the finger
                    // moves.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch. A third finger is ignored, and the first
                // two pointers keep driving the gesture.
                if (event.getPointerCount() == 2) {
                    multiTouch = true;
                    startTwoFingerGesture(view, event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    handleTwoFingers(view, event);
                } else {
                    handleDrag(view, event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                int upIndex = event.getActionIndex();
                int upId = event.getPointerId(upIndex);
                // The pointer count still includes the finger being lifted, so 3 means two remain.
                // Passing upIndex leaves that finger out, so span and angle restart from the
                // remaining pair without a jump.
                if (event.getPointerCount() == 3) {
                    // Two fingers stay down: restart the two-finger gesture with them.
                    startTwoFingerGesture(view, event, upIndex);
                } else {
                    // One finger stays down: it continues the drag from where it is now.
                    int remaining = upIndex == 0 ? 1 : 0;
                    // If the lifted finger was the tracked one, tracking moves to the other
                    // finger. The last point is reset to it so the next drag step does not jump by
                    // the gap between the fingers.
                    if (upId == activePointerId || activePointerId == MotionEvent.INVALID_POINTER_ID) {
                        activePointerId = event.getPointerId(remaining);
                    }
                    int index = event.findPointerIndex(activePointerId);
                    float[] point = toParent(view, event, index < 0 ? remaining : index);
                    lastX = point[0];
                    lastY = point[1];
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                // A tap means no move past the slop, no second finger at any point, and a release
                // within the long-press timeout. multiTouch stays set until the next ACTION_DOWN.
                if (!moved && !multiTouch && event.getEventTime() - downTime < tapTimeout) {
                    view.performClick();
                    if (listener != null) {
                        // event.getX and getY are in the view's own frame, which is the frame
                        // isOnTimePart expects.
                        listener.onCustomBoxClick(isOnTimePart(view, event.getX(), event.getY()));
                    }
                }
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
        }
        return true;
    }

    private void handleDrag(View view, MotionEvent event) {
        // The tracked id may be absent from this event, for example after ACTION_CANCEL cleared
        // it; the first pointer then takes over.
        int index = event.findPointerIndex(activePointerId);
        if (index < 0) {
            index = 0;
            activePointerId = event.getPointerId(0);
        }
        float[] point = toParent(view, event, index);
        // Until the first real move, any wander within touchSlop of the down point is ignored. The
        // first step past it is measured from the down point, so the view catches up the whole
        // distance at once.
        if (!moved && Math.hypot(point[0] - downX, point[1] - downY) < touchSlop) {
            return;
        }
        float dx = point[0] - lastX;
        float dy = point[1] - lastY;
        view.setX(view.getX() + dx);
        view.setY(view.getY() + dy);
        // The point is in the parent's frame, so it stays valid after the view moves.
        lastX = point[0];
        lastY = point[1];
        markMoved();
    }

    private void startTwoFingerGesture(View view, MotionEvent event) {
        startTwoFingerGesture(view, event, -1);
    }

    /**
     * Records the start of a pinch/turn with the first two pointers other than skipIndex.
     */
    private void startTwoFingerGesture(View view, MotionEvent event, int skipIndex) {
        int[] indexes = twoPointers(event, skipIndex);
        float[] a = toParent(view, event, indexes[0]);
        float[] b = toParent(view, event, indexes[1]);
        startSpan = distance(a, b);
        startAngle = angle(a, b);
        startScale = view.getScaleX();
        startRotation = view.getRotation();
        lastMidX = (a[0] + b[0]) / 2f;
        lastMidY = (a[1] + b[1]) / 2f;
    }

    private void handleTwoFingers(View view, MotionEvent event) {
        int[] indexes = twoPointers(event, -1);
        float[] a = toParent(view, event, indexes[0]);
        float[] b = toParent(view, event, indexes[1]);
        float span = distance(a, b);
        // A zero span, with both fingers at one spot, would divide by zero, so the scale is left
        // unchanged then.
        if (startSpan > 0 && span > 0) {
            // Scale is measured against the baseline. Start scale 1 and start span 200 with a span
            // of 500 give 2.5; a span of 1000 gives 5, which is clamped to 4.
            float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, startScale * span / startSpan));
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
        // Screen y points down, so a growing atan2 angle is a clockwise turn, matching
        // setRotation. For example, 170 plus a 30 degree turn is 200, which normalises to -160.
        view.setRotation(normalize(startRotation + angle(a, b) - startAngle));
        float midX = (a[0] + b[0]) / 2f;
        float midY = (a[1] + b[1]) / 2f;
        // The two fingers' midpoint also drags the view.
        view.setX(view.getX() + midX - lastMidX);
        view.setY(view.getY() + midY - lastMidY);
        lastMidX = midX;
        lastMidY = midY;
        markMoved();
    }

    private void markMoved() {
        moved = true;
        if (listener != null) {
            listener.onCustomDragMove();
        }
    }

    /**
     * Returns the first two pointer indexes other than skipIndex; with three pointers and skip 0
     * that is {1, 2}. With too few candidates the defaults 0 and 1 stay.
     */
    private static int[] twoPointers(MotionEvent event, int skipIndex) {
        int[] result = new int[]{0, 1};
        int found = 0;
        for (int i = 0; i < event.getPointerCount() && found < 2; i++) {
            if (i != skipIndex) {
                result[found++] = i;
            }
        }
        return result;
    }

    /**
     * The pointer's position mapped from the view's own (moved, scaled, turned) frame into the
     * parent's frame, using the transform the event was dispatched with; so it must be read before
     * the view is changed.
     */
    private static float[] toParent(View view, MotionEvent event, int index) {
        float[] point = new float[]{event.getX(index), event.getY(index)};
        // getMatrix maps view-local points into the parent's frame, offset from left and top, and
        // covers translation, scale and rotation about the pivot. Adding left and top completes
        // the mapping.
        Matrix matrix = view.getMatrix();
        if (!matrix.isIdentity()) {
            matrix.mapPoints(point);
        }
        point[0] += view.getLeft();
        point[1] += view.getTop();
        return point;
    }

    private static float distance(float[] a, float[] b) {
        return (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
    }

    private static float angle(float[] a, float[] b) {
        return (float) Math.toDegrees(Math.atan2(b[1] - a[1], b[0] - a[0]));
    }

    private static float normalize(float degrees) {
        // Java's % keeps the sign, so the result lies in (-360, 360) before being folded into
        // [-180, 180].
        float result = degrees % 360f;
        if (result > 180f) {
            result -= 360f;
        } else if (result < -180f) {
            result += 360f;
        }
        return result;
    }

    /**
     * Whether the point, in the view's own coordinates, lies on its ll_set_countdown child.
     */
    private static boolean isOnTimePart(View view, float x, float y) {
        View timePart = view.findViewById(R.id.ll_set_countdown);
        if (timePart == null || timePart == view || timePart.getVisibility() != View.VISIBLE) {
            return false;
        }
        float left = 0;
        float top = 0;
        View current = timePart;
        // Each step adds the child's offset in its parent, less that parent's scroll, up to the
        // view. Running out of parents first means the part is not inside the view.
        while (current != null && current != view) {
            left += current.getLeft() - current.getScrollX();
            top += current.getTop() - current.getScrollY();
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        if (current == null) {
            return false;
        }
        return x >= left && x < left + timePart.getWidth() && y >= top && y < top + timePart.getHeight();
    }
}

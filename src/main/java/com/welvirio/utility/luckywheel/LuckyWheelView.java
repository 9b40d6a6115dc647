/*
 * Draws a wheel of equal slices and spins it with a ValueAnimator that drives wheelAngle, which
 * onDraw reads to place slices and labels under a fixed top pointer. Both start methods go through
 * spinTo. spinTo works out how far clockwise to turn so that a chosen point of the target slice
 * ends under the pointer, then reports that index when the animation ends. Only one spin runs at a
 * time: a new spin replaces the running one without reporting it, and leaving the window cancels
 * it silently.
 */
package com.welvirio.utility.luckywheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.welvirio.utility.luckywheel.model.LuckyItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A prize wheel with one coloured slice per LuckyItem, labelled with the item's text. A fixed
 * pointer at the top marks the result. A spin turns the wheel clockwise a set number of full
 * rounds and then on to the target slice, and reports that slice's index when it stops.
 */
public class LuckyWheelView extends View {

    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    /**
     * Time per full turn. A spin lasts (rounds + leftover fraction) times this value, but never
     * less than MIN_DURATION.
     */
    private static final long MS_PER_ROUND = 900;
    private static final long MIN_DURATION = 1500;

    /**
     * Owned by the view: setData copies into it, so later changes to the caller's list are not
     * seen.
     */
    private final List<LuckyItem> items = new ArrayList<>();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF wheelBounds = new RectF();
    private final Path pointerPath = new Path();
    private final Random random = new Random();

    private LuckyRoundItemSelectedListener listener;
    /**
     * Non-null only while a spin runs; performClick relies on this to ignore taps during a spin.
     */
    private ValueAnimator spinAnimator;
    private int round = 4;
    private boolean touchEnabled = true;
    /**
     * Clockwise turn of the wheel in degrees. At 0 the start edge of slice 0 is under the pointer.
     */
    private float wheelAngle = 0f;

    public LuckyWheelView(Context context) {
        this(context, null);
    }

    public LuckyWheelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyWheelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        slicePaint.setStyle(Paint.Style.FILL);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(dp(3));
        pointerPaint.setStyle(Paint.Style.FILL);
        pointerPaint.setColor(Color.WHITE);
        pointerPaint.setShadowLayer(dp(2), 0, dp(1), Color.argb(128, 0, 0, 0));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setFakeBoldText(true);
    }

    /**
     * Replaces the slices; the wheel keeps its current angle.
     */
    public void setData(List<LuckyItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        invalidate();
    }

    /**
     * Number of full turns a spin makes before settling on its target.
     */
    public void setRound(int round) {
        // A negative count becomes 0, so such a spin only turns the remaining distance to its
        // target.
        this.round = Math.max(0, round);
    }

    /**
     * @param colorRes a colour resource id; a plain colour value is also accepted
     */
    public void setLuckyWheelTextColor(int colorRes) {
        int color;
        try {
            // A value that is not a colour resource throws NotFoundException and is then used as
            // the colour itself.
            color = ContextCompat.getColor(getContext(), colorRes);
        } catch (Resources.NotFoundException e) {
            color = colorRes;
        }
        textPaint.setColor(color);
        invalidate();
    }

    /**
     * When enabled, tapping the wheel spins it to a random slice.
     */
    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Spins so that the middle of slice index stops under the pointer. An index outside the
     * slices is ignored.
     */
    public void startLuckyWheelWithTargetIndex(int index) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        spinTo(index, 0.5f);
    }

    /**
     * Spins to slice index (any slice, the last included), stopping at a random spot inside it
     * rather than its middle. An index outside the slices is replaced by a random one.
     */
    public void startLuckyWheelWithRandomTarget(int index) {
        if (items.isEmpty()) {
            return;
        }
        int target = index >= 0 && index < items.size() ? index : random.nextInt(items.size());
        // Kept away from the slice edges so the result is never ambiguous.
        spinTo(target, 0.15f + random.nextFloat() * 0.7f);
    }

    /**
     * @param fraction where in the target slice the pointer ends, 0 its start edge, 1 its end edge
     */
    private void spinTo(final int target, float fraction) {
        if (spinAnimator != null) {
            // Listeners go first because cancel still calls onAnimationEnd. That call would report
            // the old target and clear spinAnimator after the new one is set.
            spinAnimator.removeAllListeners();
            spinAnimator.cancel();
        }
        float sweep = 360f / items.size();
        // The pointer reads wheel angle -wheelAngle, so the target spot needs that to equal
        // (target + fraction) * sweep, modulo 360.
        float wanted = mod(-(target + fraction) * sweep);
        float start = mod(wheelAngle);
        float extra = mod(wanted - start);
        float end = start + round * 360f + extra;
        // Folding the start into [0, 360) keeps angles small across spins. The drawing does not
        // change, since it depends only on the angle modulo 360.
        wheelAngle = start;

        spinAnimator = ValueAnimator.ofFloat(start, end);
        // In the example above this is (4 + 225/360) * 900 = 4162 ms. With round 0 and a small
        // extra, the 1500 ms floor applies instead.
        spinAnimator.setDuration(Math.max(MIN_DURATION, (long) ((round + extra / 360f) * MS_PER_ROUND)));
        spinAnimator.setInterpolator(new DecelerateInterpolator(2f));
        spinAnimator.addUpdateListener(animation -> {
            wheelAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        spinAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Brings the end value back into [0, 360) for the next spin.
                wheelAngle = mod(wheelAngle);
                spinAnimator = null;
                // A setData during the spin may have removed the target slice, in which case
                // nothing is reported.
                if (listener != null && target < items.size()) {
                    listener.LuckyRoundItemSelected(target);
                }
            }
        });
        spinAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A spin cut short by leaving the screen reports nothing.
        if (spinAnimator != null) {
            spinAnimator.removeAllListeners();
            spinAnimator.cancel();
            spinAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go to other views when taps cannot spin.
        if (!touchEnabled || items.isEmpty()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // The spin starts from performClick, so accessibility clicks act like taps. Every
            // action is consumed so that ACTION_UP arrives.
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // Clicks from any source are ignored while a spin runs. The start methods, by contrast,
        // replace a running spin.
        if (touchEnabled && spinAnimator == null && !items.isEmpty()) {
            startLuckyWheelWithRandomTarget(-1);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int size = Math.min(width, height);
        // getDefaultSize gives the suggested minimum for an unspecified side, so the other side
        // decides. Width exactly 400 with height at most 1000 gives size 400, and resolveSize
        // keeps 400 for both sides.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = height;
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = width;
        }
        // Square when the parent allows; otherwise the given box, with the wheel centred inside.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (items.isEmpty() || contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;
        // At least 12 dp, else 6% of the shorter side; a 600 px square at density 1 gives 36.
        float pointerSize = Math.max(dp(12), Math.min(contentWidth, contentHeight) * 0.06f);
        // Leaves room above the rim for half the pointer and for the border stroke: 300 - 18 - 3 =
        // 279 in that example.
        float radius = Math.min(contentWidth, contentHeight) / 2f - pointerSize / 2f - borderPaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        wheelBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);

        int count = items.size();
        float sweep = 360f / count;
        // Canvas angles start at 3 o'clock; -90 puts slice 0's start edge at the top.
        float base = wheelAngle - 90f;
        for (int i = 0; i < count; i++) {
            slicePaint.setColor(items.get(i).color);
            // Pie slices drawn clockwise from the centre, with slice i starting i sweeps after
            // base.
            canvas.drawArc(wheelBounds, base + i * sweep, sweep, true, slicePaint);
        }
        drawLabels(canvas, cx, cy, radius, base, sweep);
        canvas.drawCircle(cx, cy, radius, borderPaint);
        drawPointer(canvas, cx, cy - radius, pointerSize);
    }

    /**
     * Each label runs outward along the middle of its slice and is cut with an ellipsis to fit.
     */
    private void drawLabels(Canvas canvas, float cx, float cy, float radius, float base, float sweep) {
        // Labels run from 30% to 92% of the radius, leaving 0.62 * radius for the ellipsized text.
        float innerRadius = radius * 0.3f;
        float outerRadius = radius * 0.92f;
        float arcAtLabel = (float) (Math.toRadians(sweep) * radius * 0.6f);
        // Takes the smallest of 11% of the radius, 22 sp and 60% of the arc at 60% of the radius,
        // then raises it to at least 8 sp. For radius 279 and 4 slices these are 30.7, 22 sp and
        // about 158, so the result is 22 sp.
        float textSize = Math.min(radius * 0.11f, Math.min(sp(22), arcAtLabel * 0.6f));
        textPaint.setTextSize(Math.max(sp(8), textSize));
        // Ascent is negative and descent positive, so this shift centres the text vertically on
        // the slice's middle line.
        float baselineShift = -(textPaint.ascent() + textPaint.descent()) / 2f;
        for (int i = 0; i < items.size(); i++) {
            String text = items.get(i).secondaryText == null ? "" : items.get(i).secondaryText;
            CharSequence shown = TextUtils.ellipsize(text, textPaint, outerRadius - innerRadius, TextUtils.TruncateAt.END);
            canvas.save();
            // Turning the canvas puts the slice's middle along the positive x axis, so text drawn
            // right of cx runs outward.
            canvas.rotate(base + (i + 0.5f) * sweep, cx, cy);
            canvas.drawText(shown, 0, shown.length(), cx + innerRadius, cy + baselineShift, textPaint);
            canvas.restore();
        }
    }

    /**
     * A downward triangle whose tip sits just inside the rim at the top.
     */
    private void drawPointer(Canvas canvas, float tipX, float rimY, float size) {
        pointerPath.reset();
        // The tip sits 0.6 size inside the rim and the base 0.5 size above it, within the
        // half-pointer margin that onDraw keeps.
        pointerPath.moveTo(tipX, rimY + size * 0.6f);
        pointerPath.lineTo(tipX - size * 0.55f, rimY - size * 0.5f);
        pointerPath.lineTo(tipX + size * 0.55f, rimY - size * 0.5f);
        pointerPath.close();
        canvas.drawPath(pointerPath, pointerPaint);
    }

    private static float mod(float degrees) {
        // Java's % keeps the sign, so negative remainders are shifted up to give a result in [0,
        // 360).
        float result = degrees % 360f;
        return result < 0 ? result + 360f : result;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        // Unlike dp, sp also follows the user's font scale.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}

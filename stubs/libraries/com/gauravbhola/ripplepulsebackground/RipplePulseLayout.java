// Stand-in for RipplePulseLayout (com.gauravbhola.ripplepulsebackground): the library is not
// served by the registry here. A RelativeLayout that, while started, draws circles growing from
// its centre and fading out (three, a third of a cycle apart) behind its children, driven by a
// repeating ValueAnimator.
package com.gauravbhola.ripplepulsebackground;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

public class RipplePulseLayout extends RelativeLayout {
    private static final int RIPPLES = 3;
    private static final long DURATION_MS = 2000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private boolean running;
    private float progress;

    public RipplePulseLayout(Context context) {
        this(context, null);
    }

    public RipplePulseLayout(Context context, AttributeSet attrs) {
        // Attributes reach RelativeLayout only: the library's ripple colour, type, radius and
        // duration attributes are ignored, so this layout always draws three translucent white
        // filled circles over two seconds.
        super(context, attrs);
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.FILL);
    }

    public void startRippleAnimation() {
        running = true;
        if (animator != null || !isAttachedToWindow()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopRippleAnimation() {
        running = false;
        cancelAnimator();
        invalidate();
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    // The animation pauses while the view is off the window.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            startRippleAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        for (int i = 0; i < RIPPLES; i++) {
            float phase = (progress + i / (float) RIPPLES) % 1f;
            paint.setColor(Color.argb((int) (110 * (1f - phase)), 255, 255, 255));
            canvas.drawCircle(cx, cy, maxRadius * phase, paint);
        }
    }
}

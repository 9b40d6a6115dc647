/*
 * Draws a coloured circle under each finger on screen. Once the set of fingers has stayed
 * unchanged for three seconds, it picks one of them at random and draws only that one, enlarged.
 * onTouchEvent keeps TouchHistory records keyed by pointer id, restarts a countdown whenever a
 * finger is added or lifted, and plays short sounds from a SoundPool. The countdown's finish sets
 * the random index and the result flag that onDraw reads. While a result is shown, any further
 * touch schedules mRunnable, which clears all state after a configured delay.
 */
package com.welvirio.tools.finger_chooser;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.util.Pools;

import com.welvirio.R;
import com.welvirio.model.GetRegistrationModel;
import com.welvirio.utility.Constant;
import com.welvirio.utility.Globals;

import java.util.ArrayList;
import java.util.Random;

public class TouchDisplayView extends View {
    /**
     * Base radius in dp; initialisePaint scales it by screen density, e.g. 38 dp at density 2
     * gives 76 px.
     */
    private static final float CIRCLE_RADIUS_DP = 19f * 2;
    private final Paint mCirclePaint = new Paint();
    private final Paint mOuterPaint = new Paint();
    private final Paint mCircleBorderPaint = new Paint();
    Random random = new Random();
    boolean isSoundLoaded = false;
    /**
     * Position within touchHistoryList, not a pointer id, of the finger picked when the countdown
     * ends.
     */
    int randomResult;
    private float mCircleRadius;
    Canvas mCanvas;
    /**
     * Live touches keyed by pointer id; values come from the TouchHistory pool and are recycled
     * when their finger lifts.
     */
    private SparseArray<TouchHistory> touchHistoryList;
    Globals globals;
    /**
     * Palette from the stored user configuration, fetched once here; drawCircle picks entries by
     * pointer id.
     */
    ArrayList<GetRegistrationModel.ColorList> colorList;
    Handler mHandler;
    /**
     * Together with isResult this selects onDraw's mode: touching without a result draws all
     * fingers, touching with a result draws only the chosen one, and no touch draws nothing.
     */
    private boolean mHasTouch = false;
    private boolean isResult = false;
    Context mContext;


    public TouchDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        touchHistoryList = new SparseArray<>();
        globals = (Globals) getContext().getApplicationContext();
        colorList = globals.getUserDetails().getData().getConfiguration().getColorList();
        mHandler = new Handler();

        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        streamVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        this.initialisePaint();

        // SoundPool.Builder with AudioAttributes needs API 21; older devices use the constructor
        // with the music stream. Both allow up to ten overlapping streams.
        if (Build.VERSION.SDK_INT >= 21) {
            AudioAttributes audioAttrib = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(10);
            builder.setAudioAttributes(audioAttrib);
            mSoundPool = builder.build();
        } else {
            mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
        }

        // load() returns sample ids at once while decoding continues in the background, so every
        // play call below is gated by isSoundLoaded.
        soundTouch = mSoundPool.load(mContext, R.raw.finger_touch, 1);
        soundUnTouch = mSoundPool.load(mContext, R.raw.finger_untouch, 1);
        soundResult = mSoundPool.load(mContext, R.raw.finger_result, 1);

        // The flag turns true on the first completed load of any of the three samples, whatever
        // its status.
        mSoundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> isSoundLoaded = true);

    }

    private void initialisePaint() {
        this.mCircleRadius = CIRCLE_RADIUS_DP * getResources().getDisplayMetrics().density;

    }


    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        // Masking strips the pointer index bits, so multi-touch events match the POINTER_DOWN and
        // POINTER_UP cases; id is the pointer that changed, and the MOVE case does not use it.
        int action = motionEvent.getAction(), actionCode = action & MotionEvent.ACTION_MASK;
        int actionIndex = motionEvent.getActionIndex(), id = motionEvent.getPointerId(actionIndex);

        switch (actionCode) {
            case MotionEvent.ACTION_DOWN: {
                // While a result is on screen, a new touch only schedules mRunnable to reset the
                // view after the configured delay; the touch is not recorded.
                if (isResult)
                    mHandler.postDelayed(mRunnable, Constant.TGA_Finger_Result_Time);
                else {
                    if (mHandler != null) {
                        // Cancels any pending reset, so a fresh gesture is not cleared by a
                        // callback queued while an earlier result was shown.
                        mHandler.removeCallbacks(mRunnable);
                    }
                    // The time stored here is kept through moves, so the lift checks below measure
                    // how long this finger has been down.
                    TouchHistory history = TouchHistory.obtain(motionEvent.getX(actionIndex), motionEvent.getY(actionIndex), System.currentTimeMillis());
                    if (touchHistoryList == null) {
                        touchHistoryList = new SparseArray<>();
                    }
                    touchHistoryList.put(id, history);
                    startTimer();
                    mHasTouch = !isResult;
                    if (isSoundLoaded) {
                        mSoundPool.play(soundTouch, streamVolume, streamVolume, 1, 0, 1f);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN:
                if (isResult)
                    mHandler.postDelayed(mRunnable, Constant.TGA_Finger_Result_Time);
                else {
                    if (mHandler != null) {
                        mHandler.removeCallbacks(mRunnable);
                    }
                    TouchHistory history = TouchHistory.obtain(motionEvent.getX(actionIndex), motionEvent.getY(actionIndex), System.currentTimeMillis());
                    if (touchHistoryList == null) {
                        touchHistoryList = new SparseArray<>();
                    }
                    touchHistoryList.put(id, history);
                    // Each added finger cancels the running countdown and starts a new one, so a
                    // result comes only three seconds after the last finger joins.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        isResult = false;
                    }
                    startTimer();

                    mHasTouch = !isResult;
                    if (isSoundLoaded) {
                        mSoundPool.play(soundTouch, streamVolume, streamVolume, 1, 0, 1f);
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (isResult)
                    mHandler.postDelayed(mRunnable, Constant.TGA_Finger_Result_Time);
                else {
                    if (mHandler != null) {
                        mHandler.removeCallbacks(mRunnable);
                    }
                    if (touchHistoryList != null && touchHistoryList.size() > 0) {
                        // A MOVE event carries every active pointer, so all recorded fingers are
                        // updated; pointers without a record are skipped.
                        for (int i = 0; i < motionEvent.getPointerCount(); i++) {
                            int pId = motionEvent.getPointerId(i);
                            TouchHistory history = touchHistoryList.get(pId);
                            if (history != null) {
                                // Saves the previous position into the one-slot history, then
                                // moves to the new point while keeping the original down time.
                                history.addHistory(history.x, history.y);
                                history.setTouch(motionEvent.getX(i), motionEvent.getY(i), history.time);
                            }
                        }
                    } else {
                        touchHistoryList = new SparseArray<>();
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_UP: {
                if (isResult)
                    mHandler.postDelayed(mRunnable, Constant.TGA_Finger_Result_Time);
                else {
                    if (mHandler != null) {
                        mHandler.removeCallbacks(mRunnable);
                    }
                    if (touchHistoryList != null && touchHistoryList.size() > 0) {
                        TouchHistory history = touchHistoryList.get(id);
                        if (history != null) {
                            // The release sound plays only for fingers held at least 500 ms: a
                            // finger down at t=1000 and lifted at t=1600 plays it, one lifted at
                            // t=1300 does not.
                            if ((System.currentTimeMillis() - history.time) >= 500L) {
                                if (isSoundLoaded && !isResult) {
                                    mSoundPool.play(soundUnTouch, streamVolume, streamVolume, 1, 0, 1f);
                                }
                            }
                            // Removing the record before recycling keeps the map from pointing at
                            // an instance the pool may hand out again.
                            touchHistoryList.remove(id);
                            history.recycle();
                        }
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            isResult = false;
                        }
                        // Lifting one finger of several starts a new countdown for the remaining
                        // ones.
                        startTimer();
                        postInvalidate();
                        isResult = false;
                    } else {
                        touchHistoryList = new SparseArray<>();
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (isResult)
                    mHandler.postDelayed(mRunnable, Constant.TGA_Finger_Result_Time);
                else {
                    if (mHandler != null) {
                        mHandler.removeCallbacks(mRunnable);
                    }
                    if (touchHistoryList != null && touchHistoryList.size() > 0) {
                        TouchHistory history = touchHistoryList.get(id);
                        if (history != null) {
                            if ((System.currentTimeMillis() - history.time) >= 500L) {
                                if (isSoundLoaded && !isResult) {
                                    mSoundPool.play(soundUnTouch, streamVolume, streamVolume, 1, 0, 1f);
                                }
                            }
                            touchHistoryList.remove(id);
                            history.recycle();
                        }
                        // ACTION_UP means the last finger has left, so the countdown is cancelled
                        // and both flags return the view to its idle state.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        postInvalidate();
                        isResult = false;
                        mHasTouch = false;
                    } else {
                        touchHistoryList = new SparseArray<>();
                    }
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                break;
            }

            // Cancel drops all tracking and pending work; only the record of this event's pointer
            // is returned to the pool.
            case MotionEvent.ACTION_CANCEL: {
                if (mHandler != null) {
                    mHandler.removeCallbacks(mRunnable);
                }

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (touchHistoryList != null && touchHistoryList.size() > 0) {
                    TouchHistory history = touchHistoryList.get(id);
                    touchHistoryList.clear();
                    if (history != null) {
                        history.recycle();
                    }
                } else {
                    touchHistoryList = new SparseArray<>();
                }
                isResult = false;
                mHasTouch = false;
                break;
            }
        }
        // Every event requests a redraw, and returning true keeps this view receiving the rest of
        // the gesture.
        postInvalidate();
        return true;

    }

    CountDownTimer countDownTimer;

    /**
     * Posted once a result is shown; clearing the map and both flags makes onDraw fall back to its
     * idle branch.
     */
    Runnable mRunnable = () -> {
        isResult = false;
        mHasTouch = false;

        touchHistoryList.clear();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        postInvalidate();
    };

    SoundPool mSoundPool;
    private final int soundTouch, soundUnTouch, soundResult;
    AudioManager audioManager;
    int streamVolume;

    /**
     * Runs only when at least one finger is recorded; the timer lasts three seconds and ticks once
     * a second.
     */
    private void startTimer() {
        if (touchHistoryList != null && touchHistoryList.size() > 0) {
            countDownTimer = new CountDownTimer(3000L, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Ticks keep isResult false while counting, so onDraw stays on the all-fingers
                    // branch.
                    isResult = false;
                }

                public void onFinish() {
                    if (isSoundLoaded) {
                        mSoundPool.play(soundResult, streamVolume, streamVolume, 1, 0, 1f);
                    }
                    postInvalidate();

                    // The index lies in [0, size): three fingers give 0, 1 or 2, later used with
                    // keyAt and valueAt in onDraw. The redraw posted above runs later on the UI
                    // thread, after isResult is set here.
                    randomResult = random.nextInt(touchHistoryList.size());
                    isResult = true;
                }
            }.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mCanvas = canvas;

        if (touchHistoryList == null) {
            touchHistoryList = new SparseArray<>();
        }

        // Both touch branches paint the dark background first; the idle branch paints nothing.
        if (mHasTouch && !isResult) {
            mCanvas.drawColor(getResources().getColor(R.color.color_dark_black));
            if (touchHistoryList != null) {
                for (int i = 0; i < this.touchHistoryList.size(); i++) {
                    int id = touchHistoryList.keyAt(i);
                    TouchHistory history = touchHistoryList.valueAt(i);
                    drawCircle(false, mCanvas, id, history);
                }
            }
        } else if (mHasTouch) {
            mCanvas.drawColor(getResources().getColor(R.color.color_dark_black));
            if (touchHistoryList != null) {
                // randomResult is still a valid position here because, while a result is shown,
                // touches only schedule the reset and leave the map unchanged.
                drawCircle(true, mCanvas, touchHistoryList.keyAt(randomResult), touchHistoryList.valueAt(randomResult));
            }
        } else {
            // Leftover records are dropped from the map without being returned to the pool.
            touchHistoryList.clear();
        }

    }

    /**
     * index receives a pointer id and selects the palette colour: with three colours, pointer id 5
     * uses entry 5 % 3 = 2. A missing or empty palette leaves the colour at 0.
     */
    protected void drawCircle(boolean isResult, Canvas canvas, int index, TouchHistory touchHistory) {
        try {
            int color = 0;
            if (colorList != null && !colorList.isEmpty()) {
                color = Color.parseColor(colorList.get(index % colorList.size()).getColorCode());
            }

            if (!isResult) {
                mCirclePaint.setColor(color);
                mOuterPaint.setColor(getResources().getColor(R.color.color_dark_black));
                mCircleBorderPaint.setColor(color);
                mCircleBorderPaint.setAlpha(125);

                if (touchHistory != null) {
                    // Three concentric circles, drawn largest first so each smaller one covers the
                    // centre of the previous: a half-transparent ring in the finger colour, a dark
                    // gap, then the solid disc. At a 76 px base radius the radii are 106, 91 and
                    // 76.
                    canvas.drawCircle(touchHistory.x, touchHistory.y, mCircleRadius + 30f, mCircleBorderPaint);
                    canvas.drawCircle(touchHistory.x, touchHistory.y, mCircleRadius + 15f, mOuterPaint);
                    canvas.drawCircle(touchHistory.x, touchHistory.y, mCircleRadius, mCirclePaint);
                }
            } else {
                mCirclePaint.setColor(color);

                mOuterPaint.setColor(getResources().getColor(R.color.color_light_black));
                mCircleBorderPaint.setColor(getResources().getColor(R.color.color_light_black));

                // The chosen finger is enlarged by 35 percent with wider rings: at a 76 px base
                // radius the disc is 102.6 px, the gap ring 127.6 px and the outer ring 152.6 px.
                float temp = (float) (mCircleRadius * 1.35);
                if (touchHistory != null) {
                    canvas.drawCircle(touchHistory.x, touchHistory.y, temp + (10 * 5), mCircleBorderPaint);
                    canvas.drawCircle(touchHistory.x, touchHistory.y, temp + (5 * 5), mOuterPaint);
                    canvas.drawCircle(touchHistory.x, touchHistory.y, temp, mCirclePaint);
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pooled record of one finger: its current point, the time it went down, and a one-entry ring
     * holding its previous point.
     */
    private static final class TouchHistory {
        private static final int HISTORY_COUNT = 1;
        private static final int MAX_POOL_SIZE = 1;
        /**
         * The pool keeps at most one spare instance; any other released instance is not kept.
         */
        private static final Pools.SimplePool<TouchHistory> sPool =
                new Pools.SimplePool<>(1);
        private final PointF[] history = new PointF[HISTORY_COUNT];
        private int historyIndex = 0;
        private int historyCount = 0;
        private float x;
        private float y;
        long time;

        private TouchHistory() {
            for (int i = 0; i < HISTORY_COUNT; i++) {
                history[i] = new PointF();
            }
        }

        private static TouchHistory obtain(float x, float y, long time) {
            // Reuses the pooled instance when there is one, otherwise allocates a new record.
            TouchHistory instance = sPool.acquire();
            if (instance == null) {
                instance = new TouchHistory();
            }
            instance.setTouch(x, y, time);
            return instance;
        }

        private void setTouch(float x, float y, long time) {
            this.x = x;
            this.y = y;
            this.time = time;
        }

        private void recycle() {
            try {
                historyIndex = 0;
                historyCount = 0;
                // Pools.SimplePool throws when an instance already in the pool is released again;
                // the catch absorbs that.
                sPool.release(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void addHistory(float x, float y) {
            PointF historyPoint = history[historyIndex];
            historyPoint.x = x;
            historyPoint.y = y;
            // With HISTORY_COUNT at 1 the index wraps back to 0 each time, so every call
            // overwrites the same point, and the count stops at 1.
            historyIndex = (historyIndex + 1) % history.length;
            if (historyCount < HISTORY_COUNT) {
                historyCount++;
            }
        }
    }
}

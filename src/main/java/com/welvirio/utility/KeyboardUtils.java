/*
 * Turns layout passes into keyboard open and close events. A global layout listener on the content
 * view compares the root view's height with the bottom of the window's visible frame on every
 * pass. It calls the caller's listener only when the state flips, and each registration keeps its
 * own last state.
 */
package com.welvirio.utility;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports when the soft keyboard opens or closes, by watching the visible frame of the activity's
 * content view on every layout pass.
 */
public class KeyboardUtils {

    /**
     * Below this share of the root view's height a change of the visible frame is taken as a
     * system bar change rather than the keyboard.
     */
    private static final float KEYBOARD_MIN_RATIO = 0.15f;

    /**
     * Called with the new keyboard state and, when shown, its height in pixels (0 when hidden).
     */
    public interface SoftKeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isShown, int keyboardHeightInPx);
    }

    /**
     * Registers the listener on the activity's content view. The listener is called only when the
     * state changes, starting from "hidden".
     */
    public static void addKeyboardToggleListener(Activity activity, SoftKeyboardToggleListener listener) {
        // A missing argument means nothing is registered, and no error is raised.
        if (activity == null || listener == null) {
            return;
        }
        final View root = activity.findViewById(android.R.id.content);
        if (root == null) {
            return;
        }
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts as hidden, so a keyboard that is already open on the first pass is reported
            // once as shown.
            private boolean lastShown = false;

            @Override
            public void onGlobalLayout() {
                View rootView = root.getRootView();
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int fullHeight = rootView.getHeight();
                // Before the first layout the root has no height, so skipping the pass keeps the
                // whole screen from being counted as keyboard.
                if (fullHeight <= 0) {
                    return;
                }
                // This is everything below the visible frame, so any bar there is counted too. For
                // example, height 2000 and visible bottom 1200 give 800, and 800 > 2000 * 0.15 =
                // 300, so it is shown. A visible bottom of 1880 gives 120, which is below 300, so
                // it is hidden.
                int keyboardHeight = fullHeight - visible.bottom;
                boolean isShown = keyboardHeight > fullHeight * KEYBOARD_MIN_RATIO;
                if (lastShown != isShown) {
                    lastShown = isShown;
                    listener.onToggleSoftKeyboard(isShown, isShown ? keyboardHeight : 0);
                }
            }
        });
    }
}

/*
 * Guards an integer field by rebuilding the text an edit would produce and accepting or rejecting
 * the edit as a whole. canReachRange decides whether that number, or one made from it by appending
 * digits, falls in [min, max].
 */
package com.welvirio.utility;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps an integer field within [min, max]: an edit is accepted only when the whole resulting text
 * is an integer in range, or one that more typed digits can still bring into range. Clearing the
 * field is allowed.
 */
public class MinMaxFilter implements InputFilter {

    private final int min;
    private final int max;

    /**
     * The bounds may come in either order. A bound that is not a number throws
     * NumberFormatException here.
     */
    public MinMaxFilter(String min, String max) {
        int low = Integer.parseInt(min.trim());
        int high = Integer.parseInt(max.trim());
        this.min = Math.min(low, high);
        this.max = Math.max(low, high);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // This is the field's text after the edit: dest with dstart..dend replaced by the typed
        // range of source.
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        try {
            int value = Integer.parseInt(result);
            if (canReachRange(value)) {
                // Returning null keeps the edit as typed, while the empty string returned below
                // drops it.
                return null;
            }
        } catch (NumberFormatException ignored) {
            // Not a number, or too long for an int: rejected below.
        }
        return "";
    }

    private boolean canReachRange(int value) {
        boolean negative = value < 0;
        long low = value;
        long high = value;
        // Widens [low, high] to every value one more digit can reach. With min 10 and max 50, 5
        // becomes [50, 59], which meets the range, so it is accepted. 6 becomes [60, 69], where
        // low passes max, so it is rejected. For negatives the span grows downward until high
        // drops below min.
        while (negative ? high >= min : low <= max) {
            if (high >= min && low <= max) {
                return true;
            }
            low = low * 10 - (negative ? 9 : 0);
            high = high * 10 + (negative ? 0 : 9);
        }
        return false;
    }
}

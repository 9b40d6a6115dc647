/*
 * Plain data holder pairing a secondary text string with an int color. Both fields are public and
 * can be changed after construction.
 */
package com.welvirio.utility.luckywheel.model;

public class LuckyItem {
    public LuckyItem(String secondaryText, int color) {
        this.secondaryText = secondaryText;
        this.color = color;
    }

    public String secondaryText;
    public int color;
}

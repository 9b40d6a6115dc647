/*
 * Forwards touch events to a handler on the dashboard activity. It keeps the activity, two
 * layouts, two images, two text views and a dialog from construction. On each touch it passes all
 * of them, plus the touched view and event, to that handler and returns the handler's result.
 */
package com.welvirio.dashboard;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public final class IceBreakersTouchListener implements View.OnTouchListener {
    public final DashboardActivity dashboardActivity;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final AppCompatImageView firstImage;
    public final AppCompatImageView secondImage;
    public final AppCompatTextView firstText;
    public final AppCompatTextView secondText;
    public final Dialog dialog;

    public IceBreakersTouchListener(DashboardActivity dashboardActivity, LinearLayout linearLayout, LinearLayout linearLayout2, AppCompatImageView img1, AppCompatImageView img2, AppCompatTextView txt1, AppCompatTextView txt2, Dialog dialog) {
        this.dashboardActivity = dashboardActivity;
        this.firstLayout = linearLayout;
        this.secondLayout = linearLayout2;
        this.firstImage = img1;
        this.secondImage = img2;
        this.firstText = txt1;
        this.secondText = txt2;
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The boolean returned here is what Android reads as "event consumed": true stops further
        // touch handling of this event on the view, such as click detection.
        return dashboardActivity._lambda$openAddGamesIceBreakers$2$DashboardActivity(firstLayout, secondLayout, firstImage, secondImage, firstText, secondText, dialog, v, event);
    }
}

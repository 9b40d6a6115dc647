/*
 * Holds what is needed to draw one item: its label, item image, item background, image background,
 * an int image colour and a flag saying whether an invite code is shown. Every value is given to
 * the constructor and can be changed later through setters. No JSON keys are declared, so
 * instances are built in code rather than parsed from a response.
 */
package com.welvirio.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AccountModel implements Serializable {

    private Drawable itemImage;
    private Drawable itemBackground;
    private String itemName;
    private Drawable imageBackground;
    private int imageColor;
    private boolean showInviteCode;

    /**
     * The label comes first here, ahead of the three drawables, unlike the field order above.
     */
    public AccountModel(String itemName, Drawable itemImage, Drawable itemBackground, Drawable imageBackground, int imageColor, boolean showInviteCode) {
        this.itemName = itemName;
        this.itemImage = itemImage;
        this.itemBackground = itemBackground;
        this.imageBackground = imageBackground;
        this.imageColor = imageColor;
        this.showInviteCode = showInviteCode;
    }

    /**
     * The flag is read through getShowInviteCode rather than an isX getter.
     */
    public boolean getShowInviteCode() {
        return showInviteCode;
    }

    public void setShowInviteCode(boolean showInviteCode) {
        this.showInviteCode = showInviteCode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public Drawable getItemImage() {
        return itemImage;
    }

    public void setItemImage(Drawable itemImage) {
        this.itemImage = itemImage;
    }

    public Drawable getItemBackground() {
        return itemBackground;
    }

    public void setItemBackground(Drawable itemBackground) {
        this.itemBackground = itemBackground;
    }

    public Drawable getImageBackground() {
        return imageBackground;
    }

    public void setImageBackground(Drawable imageBackground) {
        this.imageBackground = imageBackground;
    }

    public int getImageColor() {
        return imageColor;
    }

    public void setImageColor(int imageColor) {
        this.imageColor = imageColor;
    }
}

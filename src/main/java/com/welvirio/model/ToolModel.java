/*
 * Pairs a tool's name with its icon, both fixed at construction; the Drawable is held by
 * reference, not copied.
 */
package com.welvirio.model;

import android.graphics.drawable.Drawable;

/**
 * One tile of the tool list: its display name and icon. Built locally, not parsed from JSON.
 */
public class ToolModel {

    private final String toolName;
    private final Drawable toolImage;

    public ToolModel(String toolName, Drawable toolImage) {
        this.toolName = toolName;
        this.toolImage = toolImage;
    }

    public String getToolName() {
        return toolName;
    }

    public Drawable getToolImage() {
        return toolImage;
    }
}

/*
 * Describes one media entry using JSON keys from its annotations: rotate and landscape flags, a
 * sort order, a size, an extension, a name, a thumbnail and a type value. The constructor sets all
 * of these; showProgress is the only field it leaves out and starts false. That flag is kept
 * alongside the parsed values and toggled through its setter.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonCountdownModel implements Serializable {

    @SerializedName("IsRotate")
    private boolean IsRotate;
    /**
     * Unlike the other keys this one starts lowercase, so JSON must use exactly "showProgress" for
     * Gson to fill it.
     */
    @SerializedName("showProgress")
    private boolean showProgress = false;
    @SerializedName("IsLandscape")
    private boolean IsLandscape;
    @SerializedName("SortOrder")
    private int SortOrder;
    @SerializedName("Size")
    private int Size;
    @SerializedName("Extension")
    private String Extension;
    @SerializedName("Name")
    private String Name;
    @SerializedName("Thumbnail")
    private String Thumbnail;
    @SerializedName("TypeValue")
    private String TypeValue;

    /**
     * Arguments run in field order but skip showProgress, so a new entry never shows progress
     * until setShowProgress(true) is called.
     */
    public CommonCountdownModel(boolean isRotate, boolean isLandscape, int sortOrder, int size, String extension, String name, String thumbnail, String typeValue) {
        IsRotate = isRotate;
        IsLandscape = isLandscape;
        SortOrder = sortOrder;
        Size = size;
        Extension = extension;
        Name = name;
        Thumbnail = thumbnail;
        TypeValue = typeValue;
    }

    public boolean getShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public boolean getIsRotate() {
        return IsRotate;
    }

    public void setIsRotate(boolean isRotate) {
        IsRotate = isRotate;
    }

    public boolean getIsLandscape() {
        return IsLandscape;
    }

    public void setIsLandscape(boolean isLandscape) {
        IsLandscape = isLandscape;
    }

    public int getSortOrder() {
        return SortOrder;
    }

    public void setSortOrder(int sortOrder) {
        SortOrder = sortOrder;
    }

    public int getSize() {
        return Size;
    }

    public void setSize(int size) {
        Size = size;
    }

    public String getExtension() {
        return Extension;
    }

    public void setExtension(String extension) {
        Extension = extension;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }

    public String getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(String typeValue) {
        TypeValue = typeValue;
    }

}

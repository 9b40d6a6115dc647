/*
 * Holds six string display settings, with no JSON annotations and no Serializable marker.
 */
package com.welvirio.model;

public class DefaultModel {
    /**
     * Every field starts as an empty string, so a fresh instance returns non-null values until a
     * setter passes null, which is stored as given.
     */
    private String colorCountValue = "";
    private String fontValue = "";
    private String bgValue = "";
    private String textColorValue = "";
    private String image = "";
    private String video = "";

    public String getColorCountValue() {
        return colorCountValue;
    }
    public void setColorCountValue(String colorCountValue) {
        this.colorCountValue = colorCountValue;
    }

    public String getFontValue() {
        return fontValue;
    }
    public void setFontValue(String fontValue) {
        this.fontValue = fontValue;
    }

    public String getBgValue() {
        return bgValue;
    }
    public void setBgValue(String bgValue) {
        this.bgValue = bgValue;
    }

    public String getTextColorValue() {
        return textColorValue;
    }
    public void setTextColorValue(String textColorValue) {
        this.textColorValue = textColorValue;
    }

    public String getImage() {
        return image;
    }
    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo() {
        return video;
    }
    public void setVideo(String video) {
        this.video = video;
    }
}

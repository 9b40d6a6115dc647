/*
 * Holds the Gson-mapped shape of a response whose Data key is an array of countdown records, next
 * to a Message string and an IsSuccess flag. Gson reads and writes the annotated private fields
 * directly by reflection, so the getters and setters serve other code and play no part in parsing.
 * Each record carries timer, text and box styling, coordinates, background and export values, plus
 * two unannotated progress fields that the constructor leaves at zero. The envelope and the
 * records both implement Serializable, so a parsed list can go whole through Java serialization.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CountdownModel implements Serializable {

    /**
     * Returns the stored list itself, not a copy, so adding or removing records through it changes
     * this model; it is null when the JSON had no Data key.
     */
    public ArrayList<Data> getData() {
        return Data;
    }

    /**
     * Keeps the caller's list reference as is, so later changes to that list show up here.
     */
    public void setData(ArrayList<Data> data) {
        Data = data;
    }

    /**
     * The field shares the name Data with the nested class: in type positions such as
     * ArrayList<Data> the name means the class, and in expressions such as return Data it means
     * this field. The annotation fixes the JSON key, so renaming the Java field would not change
     * the wire name.
     */
    @SerializedName("Data")
    private ArrayList<Data>Data;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    @SerializedName("Message")
    private String Message;

    /**
     * Named getIsSuccess rather than isSuccess; Gson never calls it, so renaming it has no effect
     * on parsing.
     */
    public boolean getIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean success) {
        IsSuccess = success;
    }

    /**
     * A primitive, so a response without an IsSuccess key parses as false, which callers cannot
     * tell apart from an explicit false.
     */
    @SerializedName("IsSuccess")
    private boolean IsSuccess;

    /**
     * Static, so a record holds no reference to an enclosing CountdownModel and Gson can create it
     * on its own; it must stay Serializable because the outer list is serialized with the
     * envelope, and a non-serializable element makes writing it throw NotSerializableException.
     */
    public static class Data implements Serializable{

        /**
         * Without annotations Gson maps these to JSON keys spelled exactly downloadProgress and
         * downloadStatus; the constructor does not set them, so a record built with it has both at
         * 0 until the setters run.
         */
        int downloadProgress,downloadStatus;


        public int getDownloadProgress() {
            return downloadProgress;
        }

        public void setDownloadProgress(int downloadProgress) {
            this.downloadProgress = downloadProgress;
        }

        public int getDownloadStatus() {
            return downloadStatus;
        }

        public void setDownloadStatus(int downloadStatus) {
            this.downloadStatus = downloadStatus;
        }

        /**
         * The only constructor, so there is no no-argument one; Gson fills fields by reflection
         * instead of calling it. Each argument goes to the same-named field in declaration order,
         * and many neighbouring parameters share a type, so a swapped pair still compiles:
         * vertical values come before horizontal ones and height before width, so passing 120f,
         * 40f as secondY, secondX stores SecondY 120 and SecondX 40.
         */
        public Data(int exportStatus, String createdDateTime, int timerSeconds, String overlayImageUrl, String exportedVideoName,
                    String exportedVideoUrl, String timeTextColor, float timeTextSize, float secondY, float secondX, float minuteY,
                    float minuteX, boolean isRotate, boolean isLandscape, String boxFontStyle, String boxTitleColor, String boxTitle,
                    float boxCoordinateY, float boxCoordinateX, float boxHeight, float boxWidth, float boxScale, float boxAngle,
                    String boxBgColor, float backgroundHeight, float backgroundWidth, int size, String extension, String name,
                    String backgroundValue, int backgroundType, String countdownId)
        {
            ExportStatus = exportStatus;
            CreatedDateTime = createdDateTime;
            TimerSeconds = timerSeconds;
            OverlayImageUrl = overlayImageUrl;
            ExportedVideoName = exportedVideoName;
            ExportedVideoUrl = exportedVideoUrl;
            TimeTextColor = timeTextColor;
            TimeTextSize = timeTextSize;
            SecondY = secondY;
            SecondX = secondX;
            MinuteY = minuteY;
            MinuteX = minuteX;
            // Two adjacent booleans; the compiler cannot catch them being passed in the wrong
            // order.
            IsRotate = isRotate;
            IsLandscape = isLandscape;
            BoxFontStyle = boxFontStyle;
            BoxTitleColor = boxTitleColor;
            BoxTitle = boxTitle;
            BoxCoordinateY = boxCoordinateY;
            BoxCoordinateX = boxCoordinateX;
            BoxHeight = boxHeight;
            BoxWidth = boxWidth;
            BoxScale = boxScale;
            BoxAngle = boxAngle;
            BoxBgColor = boxBgColor;
            BackgroundHeight = backgroundHeight;
            BackgroundWidth = backgroundWidth;
            Size = size;
            Extension = extension;
            Name = name;
            BackgroundValue = backgroundValue;
            BackgroundType = backgroundType;
            CountdownId = countdownId;
        }

        public int getExportStatus() {
            return ExportStatus;
        }

        public void setExportStatus(int exportStatus) {
            ExportStatus = exportStatus;
        }

        /**
         * A plain int code with no constants or checks in this class; a missing key leaves 0.
         */
        @SerializedName("ExportStatus")
        private int ExportStatus;

        public String getCreatedDateTime() {
            return CreatedDateTime;
        }

        public void setCreatedDateTime(String createdDateTime) {
            CreatedDateTime = createdDateTime;
        }

        /**
         * Kept as the raw JSON string with no parsing or format check, so comparing two values
         * compares text.
         */
        @SerializedName("CreatedDateTime")
        private String CreatedDateTime;

        public int getTimerSeconds() {
            return TimerSeconds;
        }

        public void setTimerSeconds(int timerSeconds) {
            TimerSeconds = timerSeconds;
        }

        /**
         * Held as an int, so Gson fails the parse on a JSON number with a fraction such as 5.5 or
         * one above 2147483647 instead of truncating it.
         */
        @SerializedName("TimerSeconds")
        private int TimerSeconds;

        public String getOverlayImageUrl() {
            return OverlayImageUrl;
        }

        public void setOverlayImageUrl(String overlayImageUrl) {
            OverlayImageUrl = overlayImageUrl;
        }

        @SerializedName("OverlayImageUrl")
        private String OverlayImageUrl;

        public String getExportedVideoName() {
            return ExportedVideoName;
        }

        public void setExportedVideoName(String exportedVideoName) {
            ExportedVideoName = exportedVideoName;
        }

        @SerializedName("ExportedVideoName")
        private String ExportedVideoName;

        public String getExportedVideoUrl() {
            return ExportedVideoUrl;
        }

        public void setExportedVideoUrl(String exportedVideoUrl) {
            ExportedVideoUrl = exportedVideoUrl;
        }

        @SerializedName("ExportedVideoUrl")
        private String ExportedVideoUrl;

        public String getTimeTextColor() {
            return TimeTextColor;
        }

        public void setTimeTextColor(String timeTextColor) {
            TimeTextColor = timeTextColor;
        }

        @SerializedName("TimeTextColor")
        private String TimeTextColor;

        public float getTimeTextSize() {
            return TimeTextSize;
        }

        public void setTimeTextSize(float timeTextSize) {
            TimeTextSize = timeTextSize;
        }

        @SerializedName("TimeTextSize")
        private float TimeTextSize;


        public float getSecondY() {
            return SecondY;
        }

        public void setSecondY(float secondY) {
            SecondY = secondY;
        }

        /**
         * The second and minute coordinate pairs are independent and unbounded; negative or
         * out-of-frame values pass through unchanged.
         */
        @SerializedName("SecondY")
        private float SecondY;

        public float getSecondX() {
            return SecondX;
        }

        public void setSecondX(float secondX) {
            SecondX = secondX;
        }

        @SerializedName("SecondX")
        private float SecondX;

        public float getMinuteY() {
            return MinuteY;
        }

        public void setMinuteY(float minuteY) {
            MinuteY = minuteY;
        }

        @SerializedName("MinuteY")
        private float MinuteY;

        public float getMinuteX() {
            return MinuteX;
        }

        public void setMinuteX(float minuteX) {
            MinuteX = minuteX;
        }

        @SerializedName("MinuteX")
        private float MinuteX;

        public boolean getIsRotate() {
            return IsRotate;
        }

        public void setIsRotate(boolean isRotate) {
            IsRotate = isRotate;
        }

        /**
         * IsRotate and IsLandscape are separate primitives, so both may be true or both false at
         * once; nothing here keeps them consistent, and each is false when its key is missing.
         */
        @SerializedName("IsRotate")
        private boolean IsRotate;

        public boolean getIsLandscape() {
            return IsLandscape;
        }

        public void setIsLandscape(boolean isLandscape) {
            IsLandscape = isLandscape;
        }

        @SerializedName("IsLandscape")
        private boolean IsLandscape;

        public String getBoxFontStyle() {
            return BoxFontStyle;
        }

        public void setBoxFontStyle(String boxFontStyle) {
            BoxFontStyle = boxFontStyle;
        }

        @SerializedName("BoxFontStyle")
        private String BoxFontStyle;

        public String getBoxTitleColor() {
            return BoxTitleColor;
        }

        public void setBoxTitleColor(String boxTitleColor) {
            BoxTitleColor = boxTitleColor;
        }

        @SerializedName("BoxTitleColor")
        private String BoxTitleColor;

        public String getBoxTitle() {
            return BoxTitle;
        }

        public void setBoxTitle(String boxTitle) {
            BoxTitle = boxTitle;
        }

        @SerializedName("BoxTitle")
        private String BoxTitle;

        public float getBoxCoordinateY() {
            return BoxCoordinateY;
        }

        public void setBoxCoordinateY(float boxCoordinateY) {
            BoxCoordinateY = boxCoordinateY;
        }

        /**
         * Box position, size, scale and angle are stored as given with no unit or range check; a
         * missing BoxScale key yields 0, not 1.
         */
        @SerializedName("BoxCoordinateY")
        private float BoxCoordinateY;

        public float getBoxCoordinateX() {
            return BoxCoordinateX;
        }

        public void setBoxCoordinateX(float boxCoordinateX) {
            BoxCoordinateX = boxCoordinateX;
        }

        @SerializedName("BoxCoordinateX")
        private float BoxCoordinateX;


        public float getBoxHeight() {
            return BoxHeight;
        }

        public void setBoxHeight(float boxHeight) {
            BoxHeight = boxHeight;
        }

        @SerializedName("BoxHeight")
        private float BoxHeight;

        public float getBoxWidth() {
            return BoxWidth;
        }

        public void setBoxWidth(float boxWidth) {
            BoxWidth = boxWidth;
        }

        @SerializedName("BoxWidth")
        private float BoxWidth;

        public float getBoxScale() {
            return BoxScale;
        }

        public void setBoxScale(float boxScale) {
            BoxScale = boxScale;
        }

        @SerializedName("BoxScale")
        private float BoxScale;

        public float getBoxAngle() {
            return BoxAngle;
        }

        public void setBoxAngle(float boxAngle) {
            BoxAngle = boxAngle;
        }

        @SerializedName("BoxAngle")
        private float BoxAngle;

        public String getBoxBgColor() {
            return BoxBgColor;
        }

        public void setBoxBgColor(String boxBgColor) {
            BoxBgColor = boxBgColor;
        }

        /**
         * A single string here, whereas CountdownTotalModel.Data maps a key of the same name to a
         * list of objects, so the two values are not interchangeable.
         */
        @SerializedName("BoxBgColor")
        private String BoxBgColor;

        public float getBackgroundHeight() {
            return BackgroundHeight;
        }

        public void setBackgroundHeight(float backgroundHeight) {
            BackgroundHeight = backgroundHeight;
        }

        @SerializedName("BackgroundHeight")
        private float BackgroundHeight;


        public float getBackgroundWidth() {
            return BackgroundWidth;
        }

        public void setBackgroundWidth(float backgroundWidth) {
            BackgroundWidth = backgroundWidth;
        }

        @SerializedName("BackgroundWidth")
        private float BackgroundWidth;

        public int getSize() {
            return Size;
        }

        public void setSize(int size) {
            Size = size;
        }

        @SerializedName("Size")
        private int Size;

        public String getExtension() {
            return Extension;
        }

        public void setExtension(String extension) {
            Extension = extension;
        }

        @SerializedName("Extension")
        private String Extension;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        @SerializedName("Name")
        private String Name;

        public String getBackgroundValue() {
            return BackgroundValue;
        }

        public void setBackgroundValue(String backgroundValue) {
            BackgroundValue = backgroundValue;
        }

        /**
         * BackgroundValue is a free string beside the int BackgroundType; this class does not
         * check that the two agree.
         */
        @SerializedName("BackgroundValue")
        private String BackgroundValue;

        public int getBackgroundType() {
            return BackgroundType;
        }

        public void setBackgroundType(int backgroundType) {
            BackgroundType = backgroundType;
        }

        @SerializedName("BackgroundType")
        private int BackgroundType;

        public String getCountdownId() {
            return CountdownId;
        }

        public void setCountdownId(String countdownId) {
            CountdownId = countdownId;
        }

        @SerializedName("CountdownId")
        private String CountdownId;

    }
}

/*
 * Gson mapping for a response whose Data object bundles lists of background colours, background
 * images, background videos, box background colours and text colours, one DefaultCountDown preset
 * and a TotalCountDown number. Gson fills the annotated private fields by reflection, so the
 * accessors serve only other code. The five list element classes declare the same eight keys
 * (IsRotate, IsLandscape, SortOrder, Size, Extension, Name, Thumbnail, TypeValue), and every
 * nested class is static and Serializable so the whole tree can go through Java serialization with
 * the envelope.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CountdownTotalModel implements Serializable{

    public Data getData() {
        return Data;
    }

    public void setData(Data data) {
        Data = data;
    }

    /**
     * Unlike CountdownModel, Data here is a single object, so a JSON array under this key makes
     * Gson fail the parse instead of accepting it.
     */
    @SerializedName("Data")
    private Data Data;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    @SerializedName("Message")
    private String Message;

    public boolean getIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean success) {
        IsSuccess = success;
    }

    @SerializedName("IsSuccess")
    private boolean IsSuccess;


    /**
     * Fields are declared before the accessors and in a different order from them; each JSON key
     * comes only from its annotation, so this order has no effect on parsing.
     */
    public static class Data implements Serializable{

        /**
         * Each list field has the same name as its element class: ArrayList<BgColor> names the
         * class, while a bare BgColor in an expression names the field. A list is null when its
         * key is missing and empty when the JSON array is empty, so callers iterating it need a
         * null check.
         */
        @SerializedName("BgColor")
        private ArrayList<BgColor> BgColor;

        @SerializedName("BgImages")
        private ArrayList<BgImages> BgImages;

        @SerializedName("BgVideos")
        private ArrayList<BgVideos> BgVideos;

        /**
         * Elements here are BoxBgColor objects, while DefaultCountDown keeps a plain string under
         * the same key name; Gson matches keys per class, so the two do not clash.
         */
        @SerializedName("BoxBgColor")
        private ArrayList<BoxBgColor> BoxBgColor;

        /**
         * One object, not a list; null when the key is missing.
         */
        @SerializedName("DefaultCountDown")
        private DefaultCountDown DefaultCountDown;

        @SerializedName("TextColor")
        private ArrayList<TextColor> TextColor;

        /**
         * Read from the JSON as given; it is neither derived from nor checked against the lengths
         * of the lists above, so the two can disagree.
         */
        @SerializedName("TotalCountDown")
        private int TotalCountDown;

        /**
         * Accessors return and store the references themselves without copying, so changing a
         * returned list changes this object.
         */
        public DefaultCountDown getDefaultCountDown() {
            return DefaultCountDown;
        }

        public void setDefaultCountDown(DefaultCountDown defaultCountDown) {
            DefaultCountDown = defaultCountDown;
        }

        public ArrayList<BgVideos> getBgVideos() {
            return BgVideos;
        }

        public void setBgVideos(ArrayList<BgVideos> bgVideos) {
            BgVideos = bgVideos;
        }

        public ArrayList<BgImages> getBgImages() {
            return BgImages;
        }

        public void setBgImages(ArrayList<BgImages> bgImages) {
            BgImages = bgImages;
        }

        public ArrayList<TextColor> getTextColor() {
            return TextColor;
        }

        public void setTextColor(ArrayList<TextColor> textColor) {
            TextColor = textColor;
        }

        public ArrayList<BoxBgColor> getBoxBgColor() {
            return BoxBgColor;
        }

        public void setBoxBgColor(ArrayList<BoxBgColor> boxBgColor) {
            BoxBgColor = boxBgColor;
        }

        public ArrayList<BgColor> getBgColor() {
            return BgColor;
        }

        public void setBgColor(ArrayList<BgColor> bgColor) {
            BgColor = bgColor;
        }

        public int getTotalCountDown() {
            return TotalCountDown;
        }

        public void setTotalCountDown(int totalCountDown) {
            TotalCountDown = totalCountDown;
        }
    }

    /**
     * TextColor, BoxBgColor, BgColor, BgImages and BgVideos declare identical fields and accessors
     * but share no supertype, so code handling all five must repeat itself per class, and a list
     * of one type cannot be passed where another is expected.
     */
    public static class TextColor implements Serializable {

        public boolean getIsRotate() {
            return IsRotate;
        }

        public void setIsRotate(boolean isRotate) {
            IsRotate = isRotate;
        }

        /**
         * Each option carries its own IsRotate and IsLandscape flags, both false when absent;
         * nothing here relates them to the flags of DefaultCountDown or CountdownModel.Data.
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

        public int getSortOrder() {
            return SortOrder;
        }

        public void setSortOrder(int sortOrder) {
            SortOrder = sortOrder;
        }

        /**
         * Only stored: the lists keep the order of the JSON array and nothing in this file sorts
         * by this value, so items with SortOrder 3, 1, 2 arrive in that order and callers wanting
         * 1, 2, 3 must sort them.
         */
        @SerializedName("SortOrder")
        private int SortOrder;

        public int getSize() {
            return Size;
        }

        public void setSize(int size) {
            Size = size;
        }

        /**
         * An int, so a JSON number with a fraction or above 2147483647 makes Gson fail the whole
         * parse rather than round it.
         */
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

        public String getThumbnail() {
            return Thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            Thumbnail = thumbnail;
        }

        @SerializedName("Thumbnail")
        private String Thumbnail;

        public String getTypeValue() {
            return TypeValue;
        }

        public void setTypeValue(String typeValue) {
            TypeValue = typeValue;
        }

        /**
         * Thumbnail and TypeValue are kept as raw strings with no validation, and are null when
         * absent.
         */
        @SerializedName("TypeValue")
        private String TypeValue;
    }

    /**
     * Same key set as TextColor; Gson picks the element class from the field's generic type, so
     * the BoxBgColor list always yields instances of this class.
     */
    public static class BoxBgColor implements Serializable {

        public boolean getIsRotate() {
            return IsRotate;
        }

        public void setIsRotate(boolean isRotate) {
            IsRotate = isRotate;
        }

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

        public int getSortOrder() {
            return SortOrder;
        }

        public void setSortOrder(int sortOrder) {
            SortOrder = sortOrder;
        }

        @SerializedName("SortOrder")
        private int SortOrder;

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

        public String getThumbnail() {
            return Thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            Thumbnail = thumbnail;
        }

        @SerializedName("Thumbnail")
        private String Thumbnail;

        public String getTypeValue() {
            return TypeValue;
        }

        public void setTypeValue(String typeValue) {
            TypeValue = typeValue;
        }

        @SerializedName("TypeValue")
        private String TypeValue;
    }

    /**
     * Element class of the BgColor list, with one object per JSON array entry.
     */
    public static class BgColor implements Serializable {

        public boolean getIsRotate() {
            return IsRotate;
        }

        public void setIsRotate(boolean isRotate) {
            IsRotate = isRotate;
        }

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

        public int getSortOrder() {
            return SortOrder;
        }

        public void setSortOrder(int sortOrder) {
            SortOrder = sortOrder;
        }

        @SerializedName("SortOrder")
        private int SortOrder;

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

        public String getThumbnail() {
            return Thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            Thumbnail = thumbnail;
        }

        @SerializedName("Thumbnail")
        private String Thumbnail;

        public String getTypeValue() {
            return TypeValue;
        }

        public void setTypeValue(String typeValue) {
            TypeValue = typeValue;
        }

        @SerializedName("TypeValue")
        private String TypeValue;
    }

    /**
     * Element class of the BgImages list, with the same eight keys as the other option classes.
     */
    public static class BgImages implements Serializable {

        public boolean getIsRotate() {
            return IsRotate;
        }

        public void setIsRotate(boolean isRotate) {
            IsRotate = isRotate;
        }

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

        public int getSortOrder() {
            return SortOrder;
        }

        public void setSortOrder(int sortOrder) {
            SortOrder = sortOrder;
        }

        @SerializedName("SortOrder")
        private int SortOrder;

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

        public String getThumbnail() {
            return Thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            Thumbnail = thumbnail;
        }

        @SerializedName("Thumbnail")
        private String Thumbnail;

        public String getTypeValue() {
            return TypeValue;
        }

        public void setTypeValue(String typeValue) {
            TypeValue = typeValue;
        }

        @SerializedName("TypeValue")
        private String TypeValue;
    }

    /**
     * Element class of the BgVideos list; Size and Extension are kept as delivered, and nothing
     * here checks what Extension contains.
     */
    public static class BgVideos implements Serializable {

        public boolean getIsRotate() {
            return IsRotate;
        }

        public void setIsRotate(boolean isRotate) {
            IsRotate = isRotate;
        }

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

        public int getSortOrder() {
            return SortOrder;
        }

        public void setSortOrder(int sortOrder) {
            SortOrder = sortOrder;
        }

        @SerializedName("SortOrder")
        private int SortOrder;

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

        public String getThumbnail() {
            return Thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            Thumbnail = thumbnail;
        }

        @SerializedName("Thumbnail")
        private String Thumbnail;

        public String getTypeValue() {
            return TypeValue;
        }

        public void setTypeValue(String typeValue) {
            TypeValue = typeValue;
        }

        @SerializedName("TypeValue")
        private String TypeValue;
    }

    /**
     * Shares many keys with CountdownModel.Data (IsRotate, IsLandscape, box font, title, title
     * colour and background colour, Size, Extension, Name, BackgroundValue, BackgroundType) but
     * has no coordinates, box dimensions, export fields or CountdownId, so filling a
     * CountdownModel.Data from it leaves those to come from elsewhere.
     */
    public static class DefaultCountDown implements Serializable {

        public int getCountDownMinutes() {
            return CountDownMinutes;
        }

        public void setCountDownMinutes(int countDownMinutes) {
            CountDownMinutes = countDownMinutes;
        }

        /**
         * An int under a key distinct from the TimerSeconds key of CountdownModel.Data; no
         * conversion between the two happens in this file, so code copying one into the other does
         * any scaling itself, for example 5 becoming 300 if minutes are turned into seconds.
         */
        @SerializedName("CountDownMinutes")
        private int CountDownMinutes;

        public boolean getIsRotate() {
            return IsRotate;
        }

        public void setIsRotate(boolean isRotate) {
            IsRotate = isRotate;
        }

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

        public String getBoxBgColor() {
            return BoxBgColor;
        }

        public void setBoxBgColor(String boxBgColor) {
            BoxBgColor = boxBgColor;
        }

        /**
         * A single string here, unlike the list-valued BoxBgColor key of Data; a JSON array under
         * this key would fail parsing.
         */
        @SerializedName("BoxBgColor")
        private String BoxBgColor;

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

        @SerializedName("BackgroundValue")
        private String BackgroundValue;

        public int getBackgroundType() {
            return BackgroundType;
        }

        public void setBackgroundType(int backgroundType) {
            BackgroundType = backgroundType;
        }

        /**
         * An int code with no constants here; a missing key leaves 0, indistinguishable from an
         * explicit 0, and BackgroundValue is not checked against it.
         */
        @SerializedName("BackgroundType")
        private int BackgroundType;
    }
}

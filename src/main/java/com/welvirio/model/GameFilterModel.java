/*
 * Maps a game-filter response from JSON, with filters grouped into four lists, Popular, Custom,
 * AllOthers and Extra, under the usual success, message and Data envelope. The four item classes
 * are identical in fields and behaviour: each has an id, a name, a short name and a selection flag
 * whose getter turns null into false. They differ only in type, so a list of one cannot be
 * assigned to another. A change to one item class needs copying to the other three to keep them
 * alike, and all are Serializable so the parsed tree can pass through Java serialization.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GameFilterModel implements Serializable {
    @SerializedName("Data")
    private GameFilterModel.Data Data;
    @SerializedName("Message")
    private String Message;
    /**
     * Primitive, so it reads false when the key is missing.
     */
    @SerializedName("IsSuccess")
    private boolean IsSuccess;
    public GameFilterModel.Data getData() {
        return Data;
    }

    public void setData(GameFilterModel.Data data) {
        Data = data;
    }
    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public boolean getIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        IsSuccess = isSuccess;
    }

    /**
     * Each list is null, not empty, when its key is missing, and the getters return the live list,
     * so adding or removing items through a getter changes this object.
     */
    public static class Data implements Serializable{
        @SerializedName("Popular")
        private ArrayList<GameFilterModel.Popular> Popular;
        @SerializedName("Custom")
        private ArrayList<GameFilterModel.Custom> Custom;
        @SerializedName("AllOthers")
        private ArrayList<GameFilterModel.AllOthers> AllOthers;
        /**
         * Declared with the unqualified Extra type; inside this class that resolves to
         * GameFilterModel.Extra, the same as the qualified names used on the other lists.
         */
        @SerializedName("Extra")
        private ArrayList<Extra> Extra;

        public ArrayList<AllOthers> getAllOthers() {
            return AllOthers;
        }

        public void setAllOthers(ArrayList<AllOthers> allOthers) {
            AllOthers = allOthers;
        }

        public ArrayList<GameFilterModel.Custom> getCustom() {
            return Custom;
        }

        public void setCustom(ArrayList<GameFilterModel.Custom> custom) {
            Custom = custom;
        }

        public ArrayList<GameFilterModel.Popular> getPopular() {
            return Popular;
        }

        public void setPopular(ArrayList<GameFilterModel.Popular> popular) {
            Popular = popular;
        }

        public ArrayList<Extra> getExtra() {
            return Extra;
        }

        public void setExtra(ArrayList<Extra> extra) {
            Extra = extra;
        }
    }
    /**
     * Item of the Popular list; IsSelected is boxed, so an absent key leaves it null.
     */
    public static class Popular implements Serializable {
        @SerializedName("FilterShortName")
        private String FilterShortName;
        @SerializedName("IsSelected")
        private Boolean IsSelected;

        /**
         * Maps null to false, so the result is never null; for example, JSON with no IsSelected
         * key yields false, while "IsSelected": true yields true.
         */
        public Boolean getIsSelected() {
            if (IsSelected == null) {
                return false;
            }
            return IsSelected;
        }

        /**
         * Passing null clears the stored flag back to the unset state, which the getter still
         * reports as false.
         */
        public void setIsSelected(Boolean isSelected) {
            IsSelected = isSelected;
        }

        public String getFilterShortName() {
            return FilterShortName;
        }

        public void setFilterShortName(String filterShortName) {
            FilterShortName = filterShortName;
        }

        public String getFilterName() {
            return FilterName;
        }

        public void setFilterName(String filterName) {
            FilterName = filterName;
        }

        public String getFilterId() {
            return FilterId;
        }

        public void setFilterId(String filterId) {
            FilterId = filterId;
        }

        /**
         * Declared after the accessors; Gson binds by the annotation key, not by declaration
         * order.
         */
        @SerializedName("FilterName")
        private String FilterName;
        @SerializedName("FilterId")
        private String FilterId;
    }
    /**
     * Item of the Custom list, field for field the same as Popular.
     */
    public static class Custom implements Serializable {
        @SerializedName("FilterShortName")
        private String FilterShortName;
        @SerializedName("IsSelected")
        private Boolean IsSelected;

        /**
         * Same null-to-false rule as Popular.getIsSelected; the result never needs a null check.
         */
        public Boolean getIsSelected() {
            if (IsSelected == null) {
                return false;
            }
            return IsSelected;
        }

        public void setIsSelected(Boolean isSelected) {
            IsSelected = isSelected;
        }

        public String getFilterShortName() {
            return FilterShortName;
        }

        public void setFilterShortName(String filterShortName) {
            FilterShortName = filterShortName;
        }

        public String getFilterName() {
            return FilterName;
        }

        public void setFilterName(String filterName) {
            FilterName = filterName;
        }

        public String getFilterId() {
            return FilterId;
        }

        public void setFilterId(String filterId) {
            FilterId = filterId;
        }

        @SerializedName("FilterName")
        private String FilterName;
        @SerializedName("FilterId")
        private String FilterId;
    }
    /**
     * Item of the AllOthers list, matching Popular and Custom field for field.
     */
    public static class AllOthers implements Serializable {
        @SerializedName("FilterShortName")
        private String FilterShortName;
        @SerializedName("IsSelected")
        private Boolean IsSelected;

        /**
         * Returns false for a null flag, as the other three item classes do.
         */
        public Boolean getIsSelected() {
            if (IsSelected == null) {
                return false;
            }
            return IsSelected;
        }

        public void setIsSelected(Boolean isSelected) {
            IsSelected = isSelected;
        }

        public String getFilterShortName() {
            return FilterShortName;
        }

        public void setFilterShortName(String filterShortName) {
            FilterShortName = filterShortName;
        }

        public String getFilterName() {
            return FilterName;
        }

        public void setFilterName(String filterName) {
            FilterName = filterName;
        }

        public String getFilterId() {
            return FilterId;
        }

        public void setFilterId(String filterId) {
            FilterId = filterId;
        }

        @SerializedName("FilterName")
        private String FilterName;
        @SerializedName("FilterId")
        private String FilterId;
    }
    /**
     * Item of the Extra list, with the same four fields and rules as the other items.
     */
    public static class Extra implements Serializable {
        @SerializedName("FilterShortName")
        private String FilterShortName;
        @SerializedName("IsSelected")
        private Boolean IsSelected;

        /**
         * Converts null to false as the other item getters do; a flag set to null through
         * setIsSelected also reads false.
         */
        public Boolean getIsSelected() {
            if (IsSelected == null) {
                return false;
            }
            return IsSelected;
        }

        public void setIsSelected(Boolean isSelected) {
            IsSelected = isSelected;
        }

        public String getFilterShortName() {
            return FilterShortName;
        }

        public void setFilterShortName(String filterShortName) {
            FilterShortName = filterShortName;
        }

        public String getFilterName() {
            return FilterName;
        }

        public void setFilterName(String filterName) {
            FilterName = filterName;
        }

        public String getFilterId() {
            return FilterId;
        }

        public void setFilterId(String filterId) {
            FilterId = filterId;
        }

        @SerializedName("FilterName")
        private String FilterName;
        @SerializedName("FilterId")
        private String FilterId;
    }
}

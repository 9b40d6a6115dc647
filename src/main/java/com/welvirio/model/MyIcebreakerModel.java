/*
 * Holds an icebreaker reply as Gson maps it from JSON. The envelope's Data list groups questions
 * by filter: each Data entry names one filter and holds its Icebreaker items, and each Icebreaker
 * carries its own AssignFilter tags and a favourite flag. Data adds an expanded flag kept beside
 * the parsed fields, and AssignFilter's getter turns a missing selection into false. Icebreaker
 * can also be built from an Android Parcel, and its constructor fixes the order in which the
 * values must have been written.
 */
package com.welvirio.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyIcebreakerModel implements Serializable {
    @SerializedName("IsSuccess")
    private Boolean isSuccess;
    @SerializedName("Message")
    private String message;
    /**
     * The null initializer equals the default, so a reply without "Data" leaves the list null.
     */
    @SerializedName("Data")
    private ArrayList<Data> data = null;

    public Boolean getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(Boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        /**
         * Has no SerializedName, but as a non-transient field Gson still reads and writes it under
         * the key "expanded"; a reply without that key leaves it false.
         */
        private boolean expanded =false;

        public boolean isExpanded() {
            return expanded;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }


        @SerializedName("FilterId")
        private String filterId;
        @SerializedName("FilterName")
        private String filterName;
        @SerializedName("FilterShortName")
        private String filterShortName;
        /**
         * Null when the key is absent, so a filter with no questions may arrive as null rather
         * than an empty list.
         */
        @SerializedName("Icebreaker")
        private ArrayList<Icebreaker> icebreaker = null;

        public String getFilterId() {
            return filterId;
        }

        public void setFilterId(String filterId) {
            this.filterId = filterId;
        }

        public String getFilterName() {
            return filterName;
        }

        public void setFilterName(String filterName) {
            this.filterName = filterName;
        }

        public String getFilterShortName() {
            return filterShortName;
        }

        public void setFilterShortName(String filterShortName) {
            this.filterShortName = filterShortName;
        }

        public ArrayList<Icebreaker> getIcebreaker() {
            return icebreaker;
        }

        public void setIcebreaker(ArrayList<Icebreaker> icebreaker) {
            this.icebreaker = icebreaker;
        }

    }

    /**
     * A single question entry. Its favourite flag is a boxed Boolean, so it can be null as well as
     * true or false.
     */
    public static class Icebreaker implements Serializable {


        @SerializedName("IcebreakerId")
        private String icebreakerId;
        @SerializedName("IcebreakerQuestion")
        private String icebreakerQuestion;
        @SerializedName("AssignFilters")
        private ArrayList<AssignFilter> assignFilters = null;
        @SerializedName("IsFavouriteIcebreaker")
        private Boolean isFavouriteIcebreaker;

        /**
         * Reads exactly two strings and then one byte, so whatever wrote the Parcel must have
         * written icebreakerId, icebreakerQuestion and the flag byte in that order. assignFilters
         * is not read and stays null. The byte maps 0 to null, 1 to true and any other value to
         * false, so 2 gives false; this keeps all three states of the Boolean.
         */
        protected Icebreaker(Parcel in) {
            icebreakerId = in.readString();
            icebreakerQuestion = in.readString();
            byte tmpIsFavouriteIcebreaker = in.readByte();
            isFavouriteIcebreaker = tmpIsFavouriteIcebreaker == 0 ? null : tmpIsFavouriteIcebreaker == 1;
        }

        /**
         * Leaves assignFilters and isFavouriteIcebreaker null.
         */
        public Icebreaker(String icebreakerId, String icebreakerQuestion) {
            this.icebreakerId = icebreakerId;
            this.icebreakerQuestion = icebreakerQuestion;
        }

        public String getIcebreakerId() {
            return icebreakerId;
        }

        public void setIcebreakerId(String icebreakerId) {
            this.icebreakerId = icebreakerId;
        }

        public String getIcebreakerQuestion() {
            return icebreakerQuestion;
        }

        public void setIcebreakerQuestion(String icebreakerQuestion) {
            this.icebreakerQuestion = icebreakerQuestion;
        }

        /**
         * The getter's type is List while the setter takes ArrayList; it returns the stored list
         * itself, so edits through it change the model.
         */
        public List<AssignFilter> getAssignFilters() {
            return assignFilters;
        }

        public void setAssignFilters(ArrayList<AssignFilter> assignFilters) {
            this.assignFilters = assignFilters;
        }

        /**
         * May return null, from a missing key or a 0 byte in the Parcel, so unboxing it directly
         * can throw.
         */
        public Boolean getIsFavouriteIcebreaker() {
            return isFavouriteIcebreaker;
        }

        public void setIsFavouriteIcebreaker(Boolean isFavouriteIcebreaker) {
            this.isFavouriteIcebreaker = isFavouriteIcebreaker;
        }

    }

    /**
     * Filter tag with a selection flag. The only constructor takes all four values in this order.
     */
    public static class AssignFilter implements Serializable {
        @SerializedName("FilterName")
        private String filterName;
        @SerializedName("FilterShortName")
        private String filterShortName;
        @SerializedName("FilterId")
        private String filterId;
        @SerializedName("IsSelected")
        private Boolean IsSelected;

        public AssignFilter(String filterName, String filterShortName, String filterId, Boolean IsSelected) {
            this.filterName = filterName;
            this.filterShortName = filterShortName;
            this.filterId = filterId;
            this.IsSelected = IsSelected;
        }

        public Boolean getIsSelected() {
            // Never returns null: a null IsSelected, whether from a missing key or
            // setIsSelected(null), reads as false, even though the stored field itself can stay
            // null.
            return IsSelected == null ? false : IsSelected;
        }

        public void setIsSelected(Boolean isSelected) {
            this.IsSelected = isSelected;
        }

        public String getFilterId() {
            return filterId;
        }

        public void setFilterId(String filterId) {
            this.filterId = filterId;
        }

        public String getFilterName() {
            return filterName;
        }

        public void setFilterName(String filterName) {
            this.filterName = filterName;
        }

        public String getFilterShortName() {
            return filterShortName;
        }

        public void setFilterShortName(String filterShortName) {
            this.filterShortName = filterShortName;
        }


    }
}

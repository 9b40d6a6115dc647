/*
 * Maps a grouped-filter response through Gson. A status (Message, IsSuccess) wraps a list of Data
 * groups, and each group names a FilterType and holds its FilterData entries (id, name, short
 * name). Reading every filter takes two loops, over the groups and then over each group's
 * FilterData, and either list may be null when its key is absent.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MyFilterModel implements Serializable {

    @SerializedName("Message")
    private String Message;
    /**
     * The getter returns this same list, so changes made through it show in this model.
     */
    @SerializedName("Data")
    private ArrayList<Data> Data;
    @SerializedName("IsSuccess")
    private boolean IsSuccess;

    public ArrayList<MyFilterModel.Data> getData() {
        return Data;
    }

    public void setData(ArrayList<MyFilterModel.Data> data) {
        Data = data;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public boolean getIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public static class Data implements Serializable {

        /**
         * A plain String, so two groups match only by exact text comparison.
         */
        @SerializedName("FilterType")
        private String FilterType;
        @SerializedName("FilterData")
        private ArrayList<FilterData> FilterData;

        public ArrayList<MyFilterModel.FilterData> getFilterData() {
            return FilterData;
        }

        public void setFilterData(ArrayList<MyFilterModel.FilterData> filterData) {
            FilterData = filterData;
        }

        public String getFilterType() {
            return FilterType;
        }

        public void setFilterType(String filterType) {
            FilterType = filterType;
        }
    }

    /**
     * Has the same three keys as the AssignFilters classes in the other models but is a separate
     * type, so a list of one cannot be assigned to a field of another.
     */
    public static class FilterData implements Serializable {
        @SerializedName("FilterShortName")
        private String FilterShortName;
        @SerializedName("FilterName")
        private String FilterName;
        @SerializedName("FilterId")
        private String FilterId;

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
    }
}

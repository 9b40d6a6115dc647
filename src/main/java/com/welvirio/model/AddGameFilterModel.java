/*
 * Gson target for a response made of a success flag, a message and one filter entry. The filter
 * carries a display name, a short name and an id, each read from the JSON key written in its
 * annotation. When IsSuccess is missing from the JSON it stays false, so callers checking
 * getIsSuccess treat that as failure.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddGameFilterModel implements Serializable {

    @SerializedName("IsSuccess")
    private boolean IsSuccess;
    @SerializedName("Message")
    private String Message;
    @SerializedName("Data")
    private Data Data;

    public AddGameFilterModel.Data getData() {
        return Data;
    }

    public void setData(AddGameFilterModel.Data data) {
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
     * One filter as the server sends it; all three values are kept as strings, including the id.
     */
    public static class Data implements Serializable {

        @SerializedName("FilterName")
        private String FilterName;
        @SerializedName("FilterShortName")
        private String FilterShortName;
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

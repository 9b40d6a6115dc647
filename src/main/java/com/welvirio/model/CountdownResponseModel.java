/*
 * Gson mapping for a response envelope whose Data key holds one object rather than a list,
 * carrying only a CountdownId and a CreatedDateTime string beside Message and IsSuccess; fields
 * are filled by reflection, and a missing IsSuccess reads as false.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CountdownResponseModel implements Serializable{

    public Data getData() {
        return Data;
    }

    public void setData(Data data) {
        Data = data;
    }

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
     * A different class from CountdownModel.Data despite the same simple name, so the two are not
     * assignable to each other; import or qualify the right one.
     */
    public static class Data implements Serializable{

        public String getCountdownId() {
            return CountdownId;
        }

        public void setCountdownId(String countdownId) {
            CountdownId = countdownId;
        }

        @SerializedName("CountdownId")
        private String CountdownId;

        public String getCreatedDateTime() {
            return CreatedDateTime;
        }

        public void setCreatedDateTime(String createdDateTime) {
            CreatedDateTime = createdDateTime;
        }

        @SerializedName("CreatedDateTime")
        private String CreatedDateTime;
    }
}

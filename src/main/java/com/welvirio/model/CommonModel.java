/*
 * Gson target for responses where only the success flag and message matter. Data has no fields, so
 * any keys inside it are ignored; callers such as MinistryRoleActivity only test that Data is
 * non-null together with IsSuccess.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonModel implements Serializable {

    @SerializedName("IsSuccess")
    private boolean IsSuccess;
    @SerializedName("Message")
    private String Message;
    @SerializedName("Data")
    private Data Data;

    public Data getData() {
        return Data;
    }

    public void setData(Data data) {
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

    public static class Data implements Serializable {


    }

}

/*
 * Gson target for an icebreaker action's reply. The fields bind to the exact keys IsSuccess and
 * Message. IsSuccess is primitive, so a reply without that key reads as a failure.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of the icebreaker actions (remove, favourite). Only the outcome and the message are read;
 * any Data in the reply is ignored.
 */
public class IceBreakerModel implements Serializable {

    @SerializedName("IsSuccess")
    private boolean IsSuccess;
    @SerializedName("Message")
    private String Message;

    public boolean getIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        IsSuccess = isSuccess;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}

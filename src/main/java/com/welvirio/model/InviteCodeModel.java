/*
 * Maps a response holding a status (Message, IsSuccess) and one Data object with a single
 * invite-code id as a String; Data is null when the response lacks it.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InviteCodeModel implements Serializable {

    @SerializedName("Message")
    private String Message;
    @SerializedName("Data")
    private Data Data;
    /**
     * Primitive, so a missing key reads as false.
     */
    @SerializedName("IsSuccess")
    private boolean IsSuccess;


    public Data getData() {
        return Data;
    }

    public void setData(Data data) {
        this.Data = data;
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
         * Has no default, so it is null when the key is absent.
         */
        @SerializedName("InviteCodeId")
        private String InviteCodeId;


        public String getInviteCodeId() {
            return InviteCodeId;
        }

        public void setInviteCodeId(String inviteCodeId) {
            InviteCodeId = inviteCodeId;
        }
    }
}

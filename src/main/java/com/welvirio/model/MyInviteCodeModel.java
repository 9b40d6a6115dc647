/*
 * Holds a reply that lists invite codes, as Gson maps it from JSON. The envelope's IsSuccess and
 * Message report the outcome, and Data lists entries, each with a code, its id and expired and
 * used flags. Values are stored as received; nothing here works out whether a code can still be
 * used.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MyInviteCodeModel implements Serializable {
    @SerializedName("Data")
    private ArrayList<Data> Data;
    @SerializedName("Message")
    private String Message;
    @SerializedName("IsSuccess")
    private boolean IsSuccess;

    public ArrayList<Data> getData() {
        return Data;
    }

    public void setData(ArrayList<Data> Data) {
        this.Data = Data;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public boolean getIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }


    public static class Data implements Serializable {
        /**
         * Both flags are primitive, so a missing key reads false, meaning not expired and not
         * used.
         */
        @SerializedName("IsInviteCodeExpired")
        private boolean IsInviteCodeExpired;
        @SerializedName("InviteCodeId")
        private String InviteCodeId;
        @SerializedName("IsInviteCodeUsed")
        private boolean IsInviteCodeUsed;
        @SerializedName("InviteCode")
        private String InviteCode;

        public boolean getIsInviteCodeExpired() {
            return IsInviteCodeExpired;
        }

        /**
         * The setter for IsInviteCodeExpired drops the Is that the getter has, so the pair is
         * getIsInviteCodeExpired/setInviteCodeExpired.
         */
        public void setInviteCodeExpired(boolean IsInviteCodeExpired) {
            this.IsInviteCodeExpired = IsInviteCodeExpired;
        }

        /**
         * Unlike the expired flag, this pair keeps the Is in both names.
         */
        public boolean getIsInviteCodeUsed() {
            return IsInviteCodeUsed;
        }

        public void setIsInviteCodeUsed(boolean IsInviteCodeUsed) {
            this.IsInviteCodeUsed = IsInviteCodeUsed;
        }

        public String getInviteCode() {
            return InviteCode;
        }

        public void setInviteCode(String InviteCode) {
            this.InviteCode = InviteCode;
        }

        public String getInviteCodeId() {
            return InviteCodeId;
        }

        public void setInviteCodeId(String InviteCodeId) {
            this.InviteCodeId = InviteCodeId;
        }


    }
}

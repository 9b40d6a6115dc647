/*
 * Gson target for an app configuration response: a success flag, a message and a Data block. Data
 * holds the latest app version and a force-update flag for Android and for iOS, plus an InviteCode
 * flag. The Android version is an int and can be compared numerically, while the iOS version stays
 * a string. Boolean keys missing from the JSON read as false.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConfigurationModel implements Serializable {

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

        /**
         * Parsed as an int, so the JSON value must be a number or numeric text or Gson fails to
         * parse the response.
         */
        @SerializedName("AppVersionAndroid")
        private int AppVersionAndroid;
        @SerializedName("AppVersionIOS")
        private String AppVersionIOS;
        @SerializedName("ForceUpdateAndroid")
        private boolean ForceUpdateAndroid;
        @SerializedName("ForceUpdateIOS")
        private boolean ForceUpdateIOS;
        /**
         * A plain true or false read through getInviteCode; the class itself does not use it.
         */
        @SerializedName("InviteCode")
        private boolean InviteCode;

        public boolean getInviteCode() {
            return InviteCode;
        }

        public void setInviteCode(boolean inviteCode) {
            InviteCode = inviteCode;
        }

        public boolean getForceUpdateIOS() {
            return ForceUpdateIOS;
        }

        public void setForceUpdateIOS(boolean forceUpdateIOS) {
            ForceUpdateIOS = forceUpdateIOS;
        }

        public boolean getForceUpdateAndroid() {
            return ForceUpdateAndroid;
        }

        public void setForceUpdateAndroid(boolean forceUpdateAndroid) {
            ForceUpdateAndroid = forceUpdateAndroid;
        }

        public String getAppVersionIOS() {
            return AppVersionIOS;
        }

        public void setAppVersionIOS(String appVersionIOS) {
            AppVersionIOS = appVersionIOS;
        }

        public int getAppVersionAndroid() {
            return AppVersionAndroid;
        }

        public void setAppVersionAndroid(int appVersionAndroid) {
            AppVersionAndroid = appVersionAndroid;
        }

    }
}

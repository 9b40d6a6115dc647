/*
 * Maps a ministry-role response through Gson: a status (Message, IsSuccess) wraps a list of Data
 * entries, each a role name and its id as Strings.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MinistryRoleModel implements Serializable {

    @SerializedName("Message")
    private String Message;
    /**
     * Null when the key is absent and empty for []. The getter returns this same list.
     */
    @SerializedName("Data")
    private ArrayList<Data> Data;
    /**
     * Primitive, so an absent key reads as false.
     */
    @SerializedName("IsSuccess")
    private boolean IsSuccess;

    public ArrayList<MinistryRoleModel.Data> getData() {
        return Data;
    }

    public void setData(ArrayList<MinistryRoleModel.Data> data) {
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
         * Neither field has a default, so both are null when their keys are absent.
         */
        @SerializedName("MinistryRoleName")
        private String MinistryRoleName;
        @SerializedName("MinistryRoleId")
        private String MinistryRoleId;

        public String getMinistryRoleName() {
            return MinistryRoleName;
        }

        public void setMinistryRoleName(String ministryRoleName) {
            MinistryRoleName = ministryRoleName;
        }

        public String getMinistryRoleId() {
            return MinistryRoleId;
        }

        public void setMinistryRoleId(String ministryRoleId) {
            MinistryRoleId = ministryRoleId;
        }

    }
}

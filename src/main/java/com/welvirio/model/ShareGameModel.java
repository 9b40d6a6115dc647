/*
 * Parses the reply to a share request. The outer success flag and message wrap a Data object
 * holding two link strings, one for in-app use and one for the web.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareGameModel implements Serializable {

    /**
     * Null when the reply carries no "Data" key, so read the links only after checking it.
     */
    @SerializedName("Data")
    private Data Data;

    public Data getData() {
        return this.Data;
    }

    public void setData(Data Data) {
        this.Data = Data;
    }


    @SerializedName("Message")
    private String Message;

    public String getMessage() {
        return this.Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    @SerializedName("IsSuccess")
    private boolean IsSuccess;

    public boolean getIsSuccess() {
        return this.IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    /**
     * Its keys start in lower case ("deepLink", "webLink") while the outer keys are capitalised.
     * Gson matches keys case-sensitively, so any rename must keep the exact spelling.
     */
    public static class Data implements Serializable {

        @SerializedName("deepLink")
        private String deepLink;

        public String getDeepLink() {
            return this.deepLink;
        }

        public void setDeepLink(String deepLink) {
            this.deepLink = deepLink;
        }


        @SerializedName("webLink")
        private String webLink;

        public String getWebLink() {
            return this.webLink;
        }

        public void setWebLink(String webLink) {
            this.webLink = webLink;
        }


    }


}

/*
 * Holds a JSON reply that Gson fills by matching each @SerializedName key to a field. A success
 * flag and a message wrap a nested Data object, which says whether a notification exists and how
 * many there are. Both levels implement Serializable, so the whole tree can be passed on as one
 * object.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("ALL")
public class NotificationCountModel implements Serializable {

    /**
     * Stays null when the reply has no "Data" key, so callers should check it before reading the
     * flag or the count.
     */
    @SerializedName("Data")
    private Data Data;
    public Data getData(){return this.Data;}
    public void setData(Data Data){this.Data = Data;}

    @SerializedName("Message")
    private String Message;
    public String getMessage(){return this.Message;}
    public void setMessage(String Message){this.Message = Message;}

    @SerializedName("IsSuccess")
    private boolean IsSuccess;
    public boolean getIsSuccess(){return this.IsSuccess;}
    public void setIsSuccess(boolean IsSuccess){this.IsSuccess = IsSuccess;}

    public static  class Data implements Serializable{
        @SerializedName("HasNotification")
        private boolean HasNotification;
        public boolean getHasNotification(){return this.HasNotification;}
        public void setHasNotification(boolean HasNotification){this.HasNotification = HasNotification;}

        /**
         * A plain int that defaults to 0 when the key is absent, the same value as a real count of
         * zero.
         */
        @SerializedName("NotificationCount")
        private int NotificationCount;
        public int getNotificationCount(){return this.NotificationCount;}
        public void setNotificationCount(int NotificationCount){this.NotificationCount = NotificationCount;}
    }


}

/*
 * Parses the reply to a mark-as-seen request. It carries the updated badge count, a message and a
 * success flag around a Data member that holds nothing.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("ALL")
public class NotificationSeenModel implements Serializable {

    @SerializedName("Data")
    private Data Data;
    public Data getData(){return this.Data;}
    public void setData(Data Data){this.Data = Data;}


    /**
     * Primitive int, so a reply without this key yields 0.
     */
    @SerializedName("BadgeCount")
    private int BadgeCount;
    public int getBadgeCount(){return this.BadgeCount;}
    public void setBadgeCount(int BadgeCount){this.BadgeCount = BadgeCount;}


    @SerializedName("Message")
    private String Message;
    public String getMessage(){return this.Message;}
    public void setMessage(String Message){this.Message = Message;}

    @SerializedName("IsSuccess")
    private boolean IsSuccess;
    public boolean getIsSuccess(){return this.IsSuccess;}
    public void setIsSuccess(boolean IsSuccess){this.IsSuccess = IsSuccess;}

    /**
     * Declares no fields, so Gson skips every key inside the "Data" object and only creates an
     * empty instance when the key is present.
     */
    public static  class Data{
        //Empty Object
    }


}

/*
 * Holds one page of notifications parsed by Gson. A list of Data items sits beside page-level
 * numbers (badge count, items per page, total count) and the usual message and success flag. Each
 * item carries its seen state, several identifiers, type, title, description, an image string and
 * a creation date. Every key name is matched exactly by @SerializedName, so the Java field names
 * can differ from the JSON only through those annotations.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("ALL")
public class NotificationModel implements Serializable {


    /**
     * Items keep the order of the JSON array. The field is null, not empty, when the key is
     * missing from the reply.
     */
    @SerializedName("Data")
    private List<Data> Data;
    public List<Data> getData(){return this.Data;}
    public void setData(List<Data> Data){this.Data = Data;}

    /**
     * This and the two counts below are primitive ints, so a missing key reads as 0 rather than
     * null.
     */
    @SerializedName("BadgeCount")
    private int BadgeCount;
    public int getBadgeCount(){return this.BadgeCount;}
    public void setBadgeCount(int BadgeCount){this.BadgeCount = BadgeCount;}

    /**
     * The page size reported by the server, kept apart from TotalCount so that a caller can tell
     * whether more pages remain.
     */
    @SerializedName("PerPageCount")
    private int PerPageCount;
    public int getPerPageCount(){return this.PerPageCount;}
    public void setPerPageCount(int PerPageCount){this.PerPageCount = PerPageCount;}

    @SerializedName("TotalCount")
    private int TotalCount;
    public int getTotalCount(){return this.TotalCount;}
    public void setTotalCount(int TotalCount){this.TotalCount = TotalCount;}


    @SerializedName("Message")
    private String Message;
    public String getMessage(){return this.Message;}
    public void setMessage(String Message){this.Message = Message;}

    @SerializedName("IsSuccess")
    private boolean IsSuccess;
    public boolean getIsSuccess(){return this.IsSuccess;}
    public void setIsSuccess(boolean IsSuccess){this.IsSuccess = IsSuccess;}

    /**
     * Every field except IsSeen is a String, so identifiers and the creation date arrive as raw
     * text. Any numeric or date parsing is left to the code that reads them.
     */
    public static  class Data implements Serializable{
        /**
         * Primitive boolean, so an item without this key reads as unseen (false).
         */
        @SerializedName("IsSeen")
        private boolean IsSeen;
        public boolean getIsSeen(){return this.IsSeen;}
        public void setIsSeen(boolean IsSeen){this.IsSeen = IsSeen;}

        @SerializedName("NotificationSentId")
        private String NotificationSentId;
        public String getNotificationSentId(){return this.NotificationSentId;}
        public void setNotificationSentId(String NotificationSentId){this.NotificationSentId = NotificationSentId;}


        /**
         * Kept as the server's text with no format check here. Code that sorts or displays by date
         * has to parse it itself.
         */
        @SerializedName("CreatedDate")
        private String CreatedDate;
        public String getCreatedDate(){return this.CreatedDate;}
        public void setCreatedDate(String CreatedDate){this.CreatedDate = CreatedDate;}


        /**
         * One String, not a list, even though the key is plural.
         */
        @SerializedName("Images")
        private String Images;
        public String getImages(){return this.Images;}
        public void setImages(String Images){this.Images = Images;}

        @SerializedName("NotificationTypeId")
        private String NotificationTypeId;
        public String getNotificationTypeId(){return this.NotificationTypeId;}
        public void setNotificationTypeId(String NotificationTypeId){this.NotificationTypeId = NotificationTypeId;}


        @SerializedName("NotificationType")
        private String NotificationType;
        public String getNotificationType(){return this.NotificationType;}
        public void setNotificationType(String NotificationType){this.NotificationType = NotificationType;}

        @SerializedName("NotificationDescription")
        private String NotificationDescription;
        public String getNotificationDescription(){return this.NotificationDescription;}
        public void setNotificationDescription(String NotificationDescription){this.NotificationDescription = NotificationDescription;}

        @SerializedName("NotificationTitle")
        private String NotificationTitle;
        public String getNotificationTitle(){return this.NotificationTitle;}
        public void setNotificationTitle(String NotificationTitle){this.NotificationTitle = NotificationTitle;}

        @SerializedName("NotificationId")
        private String NotificationId;
        public String getNotificationId(){return this.NotificationId;}
        public void setNotificationId(String NotificationId){this.NotificationId = NotificationId;}



    }


}

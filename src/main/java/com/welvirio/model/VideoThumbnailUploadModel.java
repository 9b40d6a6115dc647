/*
 * Parses the reply to a video upload. The success flag and message wrap a Data object holding the
 * uploaded file's id and URL plus its thumbnail's id and URL. Every field is bound to a
 * capitalised JSON key through @SerializedName.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Response model for VideoThumbnailUploadModel
 */
@SuppressWarnings("ALL")
public class VideoThumbnailUploadModel implements Serializable {

    /**
     * Null when the key is absent, which callers should check before reading any file id or URL.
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


    /**
     * Holds four Strings: an id and URL for the video and the same pair for its thumbnail. Each
     * stays null when its key is missing, so one half can be filled without the other.
     */
    public static  class Data implements Serializable{
        @SerializedName("FileId")
        private String FileId;
        public String getFileId(){return this.FileId;}
        public void setFileId(String FileId){this.FileId = FileId;}

        @SerializedName("FileUrl")
        private String FileUrl;
        public String getFileUrl(){return this.FileUrl;}
        public void setFileUrl(String FileUrl){this.FileUrl = FileUrl;}

        /**
         * Kept separate from FileUrl, so a caller that needs only the thumbnail can read it
         * without touching the video's URL.
         */
        @SerializedName("ThumbnailFileUrl")
        private String ThumbnailFileUrl;
        public String getThumbnailFileUrl(){return this.ThumbnailFileUrl;}
        public void setThumbnailFileUrl(String ThumbnailFileUrl){this.ThumbnailFileUrl = ThumbnailFileUrl;}

        @SerializedName("ThumbnailFileId")
        private String ThumbnailFileId;
        public String getThumbnailFileId(){return this.ThumbnailFileId;}
        public void setThumbnailFileId(String ThumbnailFileId){this.ThumbnailFileId = ThumbnailFileId;}
    }

}

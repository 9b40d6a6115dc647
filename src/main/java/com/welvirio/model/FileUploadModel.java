/*
 * Maps an upload response with the same success, message and Data envelope as the other responses;
 * its Data carries the uploaded file's URL and id.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FileUploadModel implements Serializable {
    @SerializedName("Data")
    private Data Data;
    @SerializedName("Message")
    private String Message;
    @SerializedName("IsSuccess")
    private boolean IsSuccess;


    /**
     * Returns null if the response had no Data key, so check for null before reading FileUrl or
     * FileId.
     */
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


    /**
     * Both values are strings bound by annotation; FileId is not parsed as a number.
     */
    public static class Data implements Serializable{
        public String getFileUrl() {
            return FileUrl;
        }

        public void setFileUrl(String fileUrl) {
            FileUrl = fileUrl;
        }

        public String getFileId() {
            return FileId;
        }

        public void setFileId(String fileId) {
            FileId = fileId;
        }

        @SerializedName("FileUrl")
        private String FileUrl;
        @SerializedName("FileId")
        private String FileId;
    }
}

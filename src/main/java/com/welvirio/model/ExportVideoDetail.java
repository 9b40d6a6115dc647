/*
 * Maps the result of a video export from JSON: an envelope with a success flag, a message and a
 * Data object holding the exported file's name and URL. All of it is Serializable, so the parsed
 * result can travel through Java serialization.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExportVideoDetail implements Serializable {
    @SerializedName("Data")
    private Data Data;
    @SerializedName("Message")
    private String Message;
    @SerializedName("IsSuccess")
    private boolean IsSuccess;
    public ExportVideoDetail.Data getData() {
        return Data;
    }

    public void setData(ExportVideoDetail.Data data) {
        Data = data;
    }
    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * Primitive flag, so a response missing the key reads as a failure.
     */
    public boolean getIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        IsSuccess = isSuccess;
    }
    /**
     * Null when the key is absent; both strings inside are likewise null when their keys are
     * missing.
     */
    public static class Data implements Serializable{
        @SerializedName("ExportedVideoName")
        private String ExportedVideoName;
        @SerializedName("ExportedVideoUrl")
        private String ExportedVideoUrl;

        public String getExportedVideoName() {
            return ExportedVideoName;
        }

        public void setExportedVideoName(String exportedVideoName) {
            ExportedVideoName = exportedVideoName;
        }

        public String getExportedVideoUrl() {
            return ExportedVideoUrl;
        }

        public void setExportedVideoUrl(String exportedVideoUrl) {
            ExportedVideoUrl = exportedVideoUrl;
        }
    }
}

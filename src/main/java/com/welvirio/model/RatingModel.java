/*
 * Gson binds the get-ratings reply here: a flag, a message and at most one Data holding the user's
 * earlier rating. Data's id getters turn null into an empty string, and its media getters turn
 * null into an empty list, so the add-rating screen can read them without null checks. Data itself
 * is still null when the reply has none. An empty list handed out for an absent key is not stored,
 * so adding to it changes nothing in the model; use the setter to attach media.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of url_get_ratings: the current user's own earlier rating of a game, used to prefill the
 * add-rating screen.
 */
public class RatingModel implements Serializable {

    @SerializedName("IsSuccess")
    private boolean IsSuccess;
    @SerializedName("Message")
    private String Message;
    @SerializedName("Data")
    private RatingModel.Data Data;

    public boolean getIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        IsSuccess = isSuccess;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public RatingModel.Data getData() {
        return Data;
    }

    public void setData(RatingModel.Data data) {
        Data = data;
    }

    /**
     * The rating, its comment and its media. The ids are empty strings when absent, since they are
     * sent back unchanged on save. The media lists are never null.
     */
    public static class Data implements Serializable {
        @SerializedName("Comment")
        private String Comment;
        /**
         * Primitive float, so an absent Rating reads as 0, the same as a stored zero.
         */
        @SerializedName("Rating")
        private float Rating;
        @SerializedName("CommentId")
        private String CommentId;
        @SerializedName("RatingId")
        private String RatingId;
        @SerializedName("GameMediaId")
        private String GameMediaId;
        /**
         * Declared as List; Gson fills it with an ArrayList when the key is present.
         */
        @SerializedName("RateImages")
        private List<RatingModel.RateImage> RateImages;
        @SerializedName("RateVideos")
        private List<RatingModel.RateVideo> RateVideos;

        public String getComment() {
            return Comment;
        }

        public void setComment(String comment) {
            Comment = comment;
        }

        public float getRating() {
            return Rating;
        }

        public void setRating(float rating) {
            Rating = rating;
        }

        /**
         * Only the getter maps null to an empty string; the field keeps null. For example, a reply
         * without CommentId gives "" here, and setCommentId(null) returns to that behaviour.
         */
        public String getCommentId() {
            return CommentId == null ? "" : CommentId;
        }

        public void setCommentId(String commentId) {
            CommentId = commentId;
        }

        public String getRatingId() {
            return RatingId == null ? "" : RatingId;
        }

        public void setRatingId(String ratingId) {
            RatingId = ratingId;
        }

        public String getGameMediaId() {
            return GameMediaId == null ? "" : GameMediaId;
        }

        public void setGameMediaId(String gameMediaId) {
            GameMediaId = gameMediaId;
        }

        /**
         * When the key is absent, each call returns a new empty list. Two calls give two different
         * objects, and anything added to either is lost.
         */
        public List<RatingModel.RateImage> getRateImages() {
            return RateImages == null ? new ArrayList<>() : RateImages;
        }

        public void setRateImages(List<RatingModel.RateImage> rateImages) {
            RateImages = rateImages;
        }

        /**
         * Same rule as getRateImages: a new, unstored empty list on every call when RateVideos is
         * absent.
         */
        public List<RatingModel.RateVideo> getRateVideos() {
            return RateVideos == null ? new ArrayList<>() : RateVideos;
        }

        public void setRateVideos(List<RatingModel.RateVideo> rateVideos) {
            RateVideos = rateVideos;
        }
    }

    /**
     * An image already attached to the rating.
     */
    public static class RateImage implements Serializable {
        /**
         * Plain nullable strings with no fallback, unlike the ids of Data.
         */
        @SerializedName("FileId")
        private String FileId;
        @SerializedName("FileUrl")
        private String FileUrl;

        public String getFileId() {
            return FileId;
        }

        public void setFileId(String fileId) {
            FileId = fileId;
        }

        public String getFileUrl() {
            return FileUrl;
        }

        public void setFileUrl(String fileUrl) {
            FileUrl = fileUrl;
        }
    }

    /**
     * A video already attached to the rating, with its thumbnail.
     */
    public static class RateVideo implements Serializable {
        @SerializedName("FileId")
        private String FileId;
        @SerializedName("FileUrl")
        private String FileUrl;
        /**
         * Only the thumbnail URL is kept, with no thumbnail id, unlike ReviewModel.Media.
         */
        @SerializedName("ThumbnailFileUrl")
        private String ThumbnailFileUrl;

        public String getFileId() {
            return FileId;
        }

        public void setFileId(String fileId) {
            FileId = fileId;
        }

        public String getFileUrl() {
            return FileUrl;
        }

        public void setFileUrl(String fileUrl) {
            FileUrl = fileUrl;
        }

        public String getThumbnailFileUrl() {
            return ThumbnailFileUrl;
        }

        public void setThumbnailFileUrl(String thumbnailFileUrl) {
            ThumbnailFileUrl = thumbnailFileUrl;
        }
    }
}

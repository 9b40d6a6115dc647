/*
 * Gson binds the view-ratings reply into nested types. Data holds the average, two counts as
 * strings, the game play strip and the reviews, and each Review may carry its own list of
 * RateMedia. GamePlay and RateMedia are plain Media with the same keys, typed apart so each list
 * has its own element type. The average and count getters fall back to zero. The two lists in
 * Data, a review's media list and a review's Rating come back null when their keys are absent, so
 * callers must check before use.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of url_view_ratings: the game's average rating, its counts, the game play media and the
 * list of reviews.
 */
public class ReviewModel implements Serializable {

    @SerializedName("IsSuccess")
    private boolean IsSuccess;
    @SerializedName("Message")
    private String Message;
    @SerializedName("Data")
    private ReviewModel.Data Data;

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

    public ReviewModel.Data getData() {
        return Data;
    }

    public void setData(ReviewModel.Data data) {
        Data = data;
    }

    /**
     * The rating summary. The counts arrive as numeric strings; a missing average or count reads
     * as zero. The lists are null when their key is absent.
     */
    public static class Data implements Serializable {
        /**
         * Boxed, so an absent key stays null in the field, though getAverageRating hides that by
         * returning zero.
         */
        @SerializedName("AverageRating")
        private Double AverageRating;
        /**
         * Both counts stay strings as they arrive; a caller needing a number must parse them.
         */
        @SerializedName("TotalRatingCount")
        private String TotalRatingCount;
        @SerializedName("TotalCommentCount")
        private String TotalCommentCount;
        @SerializedName("GamePlay")
        private ArrayList<ReviewModel.GamePlay> GamePlay;
        @SerializedName("Reviews")
        private ArrayList<ReviewModel.Review> Reviews;

        public Double getAverageRating() {
            // Double.valueOf(0) boxes 0.0, so a reply with no AverageRating shows 0.0 rather than
            // throwing on unboxing.
            return AverageRating == null ? Double.valueOf(0) : AverageRating;
        }

        public void setAverageRating(Double averageRating) {
            AverageRating = averageRating;
        }

        public String getTotalRatingCount() {
            // The fallback is the string "0", so parsing the result never meets null; for example,
            // Integer.parseInt on an absent count gives 0.
            return TotalRatingCount == null ? "0" : TotalRatingCount;
        }

        public void setTotalRatingCount(String totalRatingCount) {
            TotalRatingCount = totalRatingCount;
        }

        public String getTotalCommentCount() {
            return TotalCommentCount == null ? "0" : TotalCommentCount;
        }

        public void setTotalCommentCount(String totalCommentCount) {
            TotalCommentCount = totalCommentCount;
        }

        public ArrayList<ReviewModel.GamePlay> getGamePlay() {
            // Returns null, not an empty list, when GamePlay is absent; getReviews below behaves
            // the same.
            return GamePlay;
        }

        public void setGamePlay(ArrayList<ReviewModel.GamePlay> gamePlay) {
            GamePlay = gamePlay;
        }

        public ArrayList<ReviewModel.Review> getReviews() {
            return Reviews;
        }

        public void setReviews(ArrayList<ReviewModel.Review> reviews) {
            Reviews = reviews;
        }
    }

    /**
     * One uploaded image or video. FileType 1 is an image, 2 a video (which has a thumbnail).
     * DateTime is the server's UTC date.
     */
    public static class Media implements Serializable {
        /**
         * Carries the same ten values, in the same order, as GalleryMediaModel's constructor,
         * which takes boxed types. FileType is a primitive int, so an absent key reads as 0,
         * matching neither 1 nor 2.
         */
        @SerializedName("FileType")
        private int FileType;
        @SerializedName("FileId")
        private String FileId;
        @SerializedName("FileUrl")
        private String FileUrl;
        @SerializedName("ThumbnailFileId")
        private String ThumbnailFileId;
        @SerializedName("ThumbnailFileUrl")
        private String ThumbnailFileUrl;
        @SerializedName("DisplayName")
        private String DisplayName;
        @SerializedName("ProfileImage")
        private String ProfileImage;
        @SerializedName("DateTime")
        private String DateTime;
        /**
         * Both flags are primitive and read false when their key is absent.
         */
        @SerializedName("IsAbused")
        private boolean IsAbused;
        @SerializedName("IsShowUserProfile")
        private boolean IsShowUserProfile;

        public int getFileType() {
            return FileType;
        }

        public void setFileType(int fileType) {
            FileType = fileType;
        }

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

        public String getThumbnailFileId() {
            return ThumbnailFileId;
        }

        public void setThumbnailFileId(String thumbnailFileId) {
            ThumbnailFileId = thumbnailFileId;
        }

        public String getThumbnailFileUrl() {
            return ThumbnailFileUrl;
        }

        public void setThumbnailFileUrl(String thumbnailFileUrl) {
            ThumbnailFileUrl = thumbnailFileUrl;
        }

        public String getDisplayName() {
            return DisplayName;
        }

        public void setDisplayName(String displayName) {
            DisplayName = displayName;
        }

        public String getProfileImage() {
            return ProfileImage;
        }

        public void setProfileImage(String profileImage) {
            ProfileImage = profileImage;
        }

        public String getDateTime() {
            return DateTime;
        }

        public void setDateTime(String dateTime) {
            DateTime = dateTime;
        }

        public boolean getIsAbused() {
            return IsAbused;
        }

        public void setIsAbused(boolean isAbused) {
            IsAbused = isAbused;
        }

        public boolean getIsShowUserProfile() {
            return IsShowUserProfile;
        }

        public void setIsShowUserProfile(boolean isShowUserProfile) {
            IsShowUserProfile = isShowUserProfile;
        }
    }

    /**
     * Game play media shown in the strip above the reviews.
     */
    public static class GamePlay extends Media {
    }

    /**
     * Media attached to one review.
     */
    public static class RateMedia extends Media {
    }

    /**
     * One user's review. Rating is boxed and stays null when the key is absent. RatingDateTime is
     * the server's UTC date. RateMedias is null when the key is absent.
     */
    public static class Review implements Serializable {
        @SerializedName("DisplayName")
        private String DisplayName;
        @SerializedName("Comment")
        private String Comment;
        /**
         * Boxed, unlike Data's primitive-backed fallbacks. Unboxing getRating's result without a
         * null check throws NullPointerException for a review with no rating.
         */
        @SerializedName("Rating")
        private Double Rating;
        @SerializedName("RatingDateTime")
        private String RatingDateTime;
        @SerializedName("ProfileImage")
        private String ProfileImage;
        /**
         * Each element is a RateMedia, so it has every Media field, including the abuse and
         * profile flags.
         */
        @SerializedName("RateMedias")
        private ArrayList<ReviewModel.RateMedia> RateMedias;

        public String getDisplayName() {
            return DisplayName;
        }

        public void setDisplayName(String displayName) {
            DisplayName = displayName;
        }

        public String getComment() {
            return Comment;
        }

        public void setComment(String comment) {
            Comment = comment;
        }

        public Double getRating() {
            return Rating;
        }

        public void setRating(Double rating) {
            Rating = rating;
        }

        public String getRatingDateTime() {
            return RatingDateTime;
        }

        public void setRatingDateTime(String ratingDateTime) {
            RatingDateTime = ratingDateTime;
        }

        public String getProfileImage() {
            return ProfileImage;
        }

        public void setProfileImage(String profileImage) {
            ProfileImage = profileImage;
        }

        public ArrayList<ReviewModel.RateMedia> getRateMedias() {
            return RateMedias;
        }

        public void setRateMedias(ArrayList<ReviewModel.RateMedia> rateMedias) {
            RateMedias = rateMedias;
        }
    }
}

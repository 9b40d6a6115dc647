/*
 * Holds one game's detail reply as Gson maps it from JSON. An outer envelope with a success flag
 * and message wraps a single Data object, and Data in turn holds lists of GameMedias, GameImages,
 * GameVideos and AssignFilters items. Every nested class is static and Serializable, so a parsed
 * reply can be passed whole through Java serialization together with its ArrayList members. The
 * classes hold no logic: each getter returns the stored reference as is, so a caller that edits a
 * returned list edits the model itself. Keys absent from the JSON leave primitives at 0 or false
 * and object fields at null.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Outer envelope of the reply. Data is null when the reply has no "Data" key or sends it as JSON
 * null, so nested reads need a null test on it first.
 */
public class MyGameDetailsModel implements Serializable {
    /**
     * The annotation, not the Java field name, fixes the JSON key, so renaming a field here leaves
     * parsing unchanged. This field shares its name with the nested type Data; in expressions
     * "Data" means the field.
     */
    @SerializedName("Data")
    private Data Data;
    @SerializedName("Message")
    private String Message;
    /**
     * As a primitive, IsSuccess reads false both when the key is missing and when the server sends
     * false, so those two cases can't be told apart here.
     */
    @SerializedName("IsSuccess")
    private boolean IsSuccess;


    /**
     * Returns the same Data object held by the envelope, not a copy.
     */
    public MyGameDetailsModel.Data getData() {
        return Data;
    }

    public void setData(MyGameDetailsModel.Data Data) {
        this.Data = Data;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public boolean getIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }


    /**
     * A single game record. The text sections (description, how to play, what to prep, pro tips,
     * what to get, creators) are kept as plain strings exactly as received; nothing here parses,
     * trims or checks them.
     */
    public static class Data implements Serializable {
        @SerializedName("GameTitle")
        private String GameTitle;
        /**
         * GameId is a string, so ids compare with equals, not ==.
         */
        @SerializedName("GameId")
        private String GameId;
        /**
         * The Java field is GameMediaList, but both the JSON key and the accessors use the name
         * GameMedias; there is no getGameMediaList.
         */
        @SerializedName("GameMedias")
        private ArrayList<MyGameDetailsModel.GameMedias> GameMediaList;
        /**
         * GameImages and GameVideos are kept as separate typed lists beside GameMediaList, and
         * this class does not merge or cross-check the three.
         */
        @SerializedName("GameImages")
        private ArrayList<MyGameDetailsModel.GameImages> GameImages;
        @SerializedName("GameVideos")
        private ArrayList<MyGameDetailsModel.GameVideos> GameVideos;
        @SerializedName("GameDescription")
        private String GameDescription;
        @SerializedName("HowToPlay")
        private String HowToPlay;
        @SerializedName("WhatToPrep")
        private String WhatToPrep;
        @SerializedName("ProTips")
        private String ProTips;
        @SerializedName("WhatToGet")
        private String WhatToGet;
        @SerializedName("Creators")
        private String Creators;
        /**
         * The item type is this class's own AssignFilters, a different type from
         * MyGameListModel.AssignFilters even though the fields match, so a list of one can't be
         * assigned to the other without copying.
         */
        @SerializedName("AssignFilters")
        private ArrayList<MyGameDetailsModel.AssignFilters> AssignFilters;
        /**
         * Both flags are primitive, so a missing key reads false, the same as an explicit false.
         */
        @SerializedName("IsFavouriteGame")
        private boolean IsFavouriteGame;
        @SerializedName("IsPlayedGame")
        private boolean IsPlayedGame;
        @SerializedName("SlideLink")
        private String SlideLink;
        /**
         * RatingCount arrives as a string while Rating is a float; any arithmetic on the count
         * needs parsing first, and a missing key leaves it null rather than 0.
         */
        @SerializedName("RatingCount")
        private String RatingCount;
        /**
         * A missing Rating reads 0.0f, the same value as a real zero rating.
         */
        @SerializedName("Rating")
        private float Rating;
        /**
         * Stored as sent and not tied to the size of GameMediaList; nothing here keeps the two
         * equal.
         */
        @SerializedName("TotalGameMediaCount")
        private int TotalGameMediaCount;
        @SerializedName("GameNoteId")
        private String GameNoteId;
        @SerializedName("Note")
        private String Note;
        /**
         * NoteUpdatedDate stays a string and is not parsed here, so its format is whatever the
         * server sends.
         */
        @SerializedName("NoteUpdatedDate")
        private String NoteUpdatedDate;

        public String getNoteUpdatedDate() {
            return NoteUpdatedDate;
        }

        /**
         * These setters assign without "this." because the lower-case parameter does not shadow
         * the upper-case field; a parameter renamed to match the field exactly would turn the line
         * into a self-assignment.
         */
        public void setNoteUpdatedDate(String noteUpdatedDate) {
            NoteUpdatedDate = noteUpdatedDate;
        }

        public String getNote() {
            return Note;
        }

        public void setNote(String note) {
            Note = note;
        }

        public String getGameNoteId() {
            return GameNoteId;
        }

        public void setGameNoteId(String gameNoteId) {
            GameNoteId = gameNoteId;
        }

        public int getTotalGameMediaCount() {
            return TotalGameMediaCount;
        }

        public void setTotalGameMediaCount(int totalGameMediaCount) {
            TotalGameMediaCount = totalGameMediaCount;
        }

        public float getRating() {
            return Rating;
        }

        public void setRating(float rating) {
            Rating = rating;
        }

        public String getRatingCount() {
            return RatingCount;
        }

        public void setRatingCount(String ratingCount) {
            RatingCount = ratingCount;
        }

        public String getSlideLink() {
            return SlideLink;
        }

        public void setSlideLink(String slideLink) {
            SlideLink = slideLink;
        }

        public boolean getIsPlayedGame() {
            return IsPlayedGame;
        }

        public void setIsPlayedGame(boolean isPlayedGame) {
            IsPlayedGame = isPlayedGame;
        }

        public boolean getIsFavouriteGame() {
            return IsFavouriteGame;
        }

        public void setIsFavouriteGame(boolean isFavouriteGame) {
            IsFavouriteGame = isFavouriteGame;
        }

        public ArrayList<MyGameDetailsModel.AssignFilters> getAssignFilters() {
            return AssignFilters;
        }

        public void setAssignFilters(ArrayList<MyGameDetailsModel.AssignFilters> AssignFilters) {
            this.AssignFilters = AssignFilters;
        }

        public String getCreators() {
            return Creators;
        }

        public void setCreators(String Creators) {
            this.Creators = Creators;
        }

        public String getProTips() {
            return ProTips;
        }

        public void setProTips(String ProTips) {
            this.ProTips = ProTips;
        }

        public String getHowToPlay() {
            return HowToPlay;
        }

        public void setHowToPlay(String HowToPlay) {
            this.HowToPlay = HowToPlay;
        }

        public String getWhatToPrep() {
            return WhatToPrep;
        }

        public void setWhatToPrep(String WhatToPrep) {
            this.WhatToPrep = WhatToPrep;
        }

        public String getWhatToGet() {
            return WhatToGet;
        }

        public void setWhatToGet(String WhatToGet) {
            this.WhatToGet = WhatToGet;
        }

        public String getGameDescription() {
            return GameDescription;
        }

        public void setGameDescription(String GameDescription) {
            this.GameDescription = GameDescription;
        }

        public ArrayList<MyGameDetailsModel.GameVideos> getGameVideos() {
            return GameVideos;
        }

        public void setGameVideos(ArrayList<MyGameDetailsModel.GameVideos> GameVideos) {
            this.GameVideos = GameVideos;
        }

        public ArrayList<MyGameDetailsModel.GameImages> getGameImages() {
            return GameImages;
        }

        public void setGameImages(ArrayList<MyGameDetailsModel.GameImages> GameImages) {
            this.GameImages = GameImages;
        }

        public ArrayList<MyGameDetailsModel.GameMedias> getGameMedias() {
            return GameMediaList;
        }

        /**
         * Writes the GameMediaList field, which serializes under the "GameMedias" key.
         */
        public void setGameMedias(ArrayList<MyGameDetailsModel.GameMedias> GameMedias) {
            this.GameMediaList = GameMedias;
        }

        public String getGameTitle() {
            return GameTitle;
        }

        public void setGameTitle(String GameTitle) {
            this.GameTitle = GameTitle;
        }

        public String getGameId() {
            return GameId;
        }

        public void setGameId(String GameId) {
            this.GameId = GameId;
        }
    }

    /**
     * One media entry. Unlike GameImages and GameVideos, its type and flags are boxed (Integer,
     * Boolean), so a missing key gives null, and unboxing it, as in if (m.getIsAbused()), throws
     * NullPointerException.
     */
    public static class GameMedias implements Serializable{

        @SerializedName("FileType")
        private Integer fileType;
        @SerializedName("FileId")
        private String fileId;
        @SerializedName("FileUrl")
        private String fileUrl;
        @SerializedName("ThumbnailFileId")
        private String thumbnailFileId;
        @SerializedName("ThumbnailFileUrl")
        private String thumbnailFileUrl;
        @SerializedName("IsAbused")
        private Boolean isAbused;
        @SerializedName("DisplayName")
        private String displayName;
        @SerializedName("ProfileImage")
        private String profileImage;
        @SerializedName("DateTime")
        private String dateTime;
        @SerializedName("IsShowUserProfile")
        private Boolean isShowUserProfile;

        /**
         * The only constructor, so code that builds an entry must pass all ten values in this
         * order. With no no-argument constructor, Gson creates instances without running any
         * constructor and then sets the fields present in the JSON.
         */
        public GameMedias(Integer fileType, String fileId, String fileUrl, String thumbnailFileId, String thumbnailFileUrl, Boolean isAbused, String displayName, String profileImage, String dateTime, Boolean isShowUserProfile) {
            this.fileType = fileType;
            this.fileId = fileId;
            this.fileUrl = fileUrl;
            this.thumbnailFileId = thumbnailFileId;
            this.thumbnailFileUrl = thumbnailFileUrl;
            this.isAbused = isAbused;
            this.displayName = displayName;
            this.profileImage = profileImage;
            this.dateTime = dateTime;
            this.isShowUserProfile = isShowUserProfile;
        }

        /**
         * Returns null when FileType was absent; test for null or compare with equals before
         * treating it as an int.
         */
        public Integer getFileType() {
            return fileType;
        }

        public void setFileType(Integer fileType) {
            this.fileType = fileType;
        }

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getThumbnailFileId() {
            return thumbnailFileId;
        }

        public void setThumbnailFileId(String thumbnailFileId) {
            this.thumbnailFileId = thumbnailFileId;
        }

        public String getThumbnailFileUrl() {
            return thumbnailFileUrl;
        }

        public void setThumbnailFileUrl(String thumbnailFileUrl) {
            this.thumbnailFileUrl = thumbnailFileUrl;
        }

        public Boolean getIsAbused() {
            return isAbused;
        }

        public void setIsAbused(Boolean isAbused) {
            this.isAbused = isAbused;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getProfileImage() {
            return profileImage;
        }

        public void setProfileImage(String profileImage) {
            this.profileImage = profileImage;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        /**
         * May return null, like the other Boolean getter, so callers unbox only after a null test.
         */
        public Boolean getIsShowUserProfile() {
            return isShowUserProfile;
        }

        public void setIsShowUserProfile(Boolean isShowUserProfile) {
            this.isShowUserProfile = isShowUserProfile;
        }
    }


    /**
     * One image entry. It has the same keys as GameMedias minus the thumbnail pair, but uses
     * primitive boolean and int, so absent keys read false and 0 instead of null.
     */
    public static class GameImages implements Serializable {
        @SerializedName("IsShowUserProfile")
        private boolean IsShowUserProfile;
        @SerializedName("DateTime")
        private String DateTime;
        @SerializedName("ProfileImage")
        private String ProfileImage;
        @SerializedName("DisplayName")
        private String DisplayName;
        @SerializedName("IsAbused")
        private boolean IsAbused;
        @SerializedName("FileUrl")
        private String FileUrl;
        @SerializedName("FileId")
        private String FileId;
        /**
         * A FileType of 0 is what a missing key yields, so 0 can't be told apart from an explicit
         * 0.
         */
        @SerializedName("FileType")
        private int FileType;

        public boolean getIsShowUserProfile() {
            return IsShowUserProfile;
        }

        public void setIsShowUserProfile(boolean IsShowUserProfile) {
            this.IsShowUserProfile = IsShowUserProfile;
        }

        public String getDateTime() {
            return DateTime;
        }

        public void setDateTime(String DateTime) {
            this.DateTime = DateTime;
        }

        public String getProfileImage() {
            return ProfileImage;
        }

        public void setProfileImage(String ProfileImage) {
            this.ProfileImage = ProfileImage;
        }

        public String getDisplayName() {
            return DisplayName;
        }

        public void setDisplayName(String DisplayName) {
            this.DisplayName = DisplayName;
        }

        public boolean getIsAbused() {
            return IsAbused;
        }

        public void setIsAbused(boolean IsAbused) {
            this.IsAbused = IsAbused;
        }

        public String getFileUrl() {
            return FileUrl;
        }

        public void setFileUrl(String FileUrl) {
            this.FileUrl = FileUrl;
        }

        public String getFileId() {
            return FileId;
        }

        public void setFileId(String FileId) {
            this.FileId = FileId;
        }

        public int getFileType() {
            return FileType;
        }

        public void setFileType(int FileType) {
            this.FileType = FileType;
        }


    }

    /**
     * One video entry. It has GameImages' fields plus ThumbnailFileId and ThumbnailFileUrl, and
     * its primitives again default to false and 0 when keys are absent.
     */
    public static class GameVideos implements Serializable {
        @SerializedName("IsShowUserProfile")
        private boolean IsShowUserProfile;
        @SerializedName("DateTime")
        private String DateTime;
        @SerializedName("ProfileImage")
        private String ProfileImage;
        @SerializedName("DisplayName")
        private String DisplayName;
        @SerializedName("IsAbused")
        private boolean IsAbused;
        /**
         * The thumbnail URL and id are independent strings; either can be null while FileUrl is
         * set.
         */
        @SerializedName("ThumbnailFileUrl")
        private String ThumbnailFileUrl;
        @SerializedName("ThumbnailFileId")
        private String ThumbnailFileId;
        @SerializedName("FileUrl")
        private String FileUrl;
        @SerializedName("FileId")
        private String FileId;
        @SerializedName("FileType")
        private int FileType;

        public boolean getIsShowUserProfile() {
            return IsShowUserProfile;
        }

        public void setIsShowUserProfile(boolean IsShowUserProfile) {
            this.IsShowUserProfile = IsShowUserProfile;
        }

        public String getDateTime() {
            return DateTime;
        }

        public void setDateTime(String DateTime) {
            this.DateTime = DateTime;
        }

        public String getProfileImage() {
            return ProfileImage;
        }

        public void setProfileImage(String ProfileImage) {
            this.ProfileImage = ProfileImage;
        }

        public String getDisplayName() {
            return DisplayName;
        }

        public void setDisplayName(String DisplayName) {
            this.DisplayName = DisplayName;
        }

        public boolean getIsAbused() {
            return IsAbused;
        }

        public void setIsAbused(boolean IsAbused) {
            this.IsAbused = IsAbused;
        }

        public String getThumbnailFileUrl() {
            return ThumbnailFileUrl;
        }

        public void setThumbnailFileUrl(String ThumbnailFileUrl) {
            this.ThumbnailFileUrl = ThumbnailFileUrl;
        }

        public String getThumbnailFileId() {
            return ThumbnailFileId;
        }

        public void setThumbnailFileId(String ThumbnailFileId) {
            this.ThumbnailFileId = ThumbnailFileId;
        }

        public String getFileUrl() {
            return FileUrl;
        }

        public void setFileUrl(String FileUrl) {
            this.FileUrl = FileUrl;
        }

        public String getFileId() {
            return FileId;
        }

        public void setFileId(String FileId) {
            this.FileId = FileId;
        }

        public int getFileType() {
            return FileType;
        }

        public void setFileType(int FileType) {
            this.FileType = FileType;
        }


    }


    /**
     * Filter tag attached to a game: id, full name and short name, all strings and each null when
     * its key is absent.
     */
    public static class AssignFilters implements Serializable {
        @SerializedName("FilterName")
        private String FilterName;
        @SerializedName("FilterShortName")
        private String FilterShortName;
        @SerializedName("FilterId")
        private String FilterId;

        public String getFilterShortName() {
            return FilterShortName;
        }

        public void setFilterShortName(String FilterShortName) {
            this.FilterShortName = FilterShortName;
        }

        public String getFilterName() {
            return FilterName;
        }

        public void setFilterName(String FilterName) {
            this.FilterName = FilterName;
        }

        public String getFilterId() {
            return FilterId;
        }

        public void setFilterId(String FilterId) {
            this.FilterId = FilterId;
        }


    }
}

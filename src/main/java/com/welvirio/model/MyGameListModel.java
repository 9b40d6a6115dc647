/*
 * Holds one page of a game-list reply as Gson maps it from JSON. The envelope carries IsSuccess,
 * Message, a page size PerPageCount, an overall TotalCount and a list of Data rows, each a game
 * summary with its own AssignFilters tags. Nothing here computes paging: both counts are stored as
 * sent, and nothing checks that the size of Data fits within PerPageCount. Nested classes are
 * static and Serializable, so a page can travel whole through Java serialization.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MyGameListModel implements Serializable {

    /**
     * A missing PerPageCount or TotalCount reads as 0, so any division by PerPageCount needs a
     * zero test first.
     */
    @SerializedName("PerPageCount")
    private int PerPageCount;
    /**
     * Null when the reply has no "Data" key; an empty page comes back as an empty list only if the
     * server sends [].
     */
    @SerializedName("Data")
    private ArrayList<MyGameListModel.Data> Data;
    @SerializedName("Message")
    private String Message;
    @SerializedName("TotalCount")
    private int TotalCount;
    @SerializedName("IsSuccess")
    private boolean IsSuccess;

    public int getPerPageCount() {
        return PerPageCount;
    }

    public void setPerPageCount(int perPageCount) {
        PerPageCount = perPageCount;
    }

    public ArrayList<MyGameListModel.Data> getData() {
        return Data;
    }

    public void setData(ArrayList<MyGameListModel.Data> Data) {
        this.Data = Data;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public boolean getIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }


    /**
     * Game summary row. Unlike MyGameDetailsModel.Data, its GameImages is a single string, not a
     * list, and the two Data types are unrelated, so neither can be assigned to the other.
     */
    public static class Data implements Serializable {
        @SerializedName("GameTitle")
        private String GameTitle;
        @SerializedName("GameId")
        private String GameId;
        @SerializedName("GameImages")
        private String GameImages;
        @SerializedName("GameDescription")
        private String GameDescription;
        @SerializedName("IsPlayedGame")
        private boolean IsPlayedGame;
        @SerializedName("IsFavouriteGame")
        private boolean IsFavouriteGame;
        /**
         * The false initializer equals the default anyway. It runs because this class has the
         * implicit no-argument constructor, and a reply without "IsUserGame" leaves it false.
         */
        @SerializedName("IsUserGame")
        private boolean IsUserGame =false;
        @SerializedName("AssignFilters")
        private ArrayList<MyGameListModel.AssignFilters> AssignFilters;
        @SerializedName("RatingCount")
        private String RatingCount;
        @SerializedName("Rating")
        private float Rating;


        public boolean getIsUserGame() {
            return IsUserGame;
        }

        public void setIsUserGame(boolean isUserGame) {
            IsUserGame = isUserGame;
        }

        public String getRatingCount() {
            return RatingCount;
        }

        public void setRatingCount(String ratingCount) {
            RatingCount = ratingCount;
        }

        public float getRating() {
            return Rating;
        }

        public void setRating(float rating) {
            Rating = rating;
        }

        /**
         * Two accessor pairs reach IsPlayedGame: isPlayedGame/setPlayedGame and
         * getIsPlayedGame/setIsPlayedGame read and write the same field, so they can't disagree.
         */
        public boolean isPlayedGame() {
            return IsPlayedGame;
        }

        public void setPlayedGame(boolean playedGame) {
            IsPlayedGame = playedGame;
        }

        /**
         * As with IsPlayedGame, this pair and getIsFavouriteGame/setIsFavouriteGame share the one
         * IsFavouriteGame field.
         */
        public boolean isFavouriteGame() {
            return IsFavouriteGame;
        }

        public void setFavouriteGame(boolean favouriteGame) {
            IsFavouriteGame = favouriteGame;
        }

        public boolean getIsPlayedGame() {
            return IsPlayedGame;
        }

        public void setIsPlayedGame(boolean IsPlayedGame) {
            this.IsPlayedGame = IsPlayedGame;
        }

        public boolean getIsFavouriteGame() {
            return IsFavouriteGame;
        }

        public void setIsFavouriteGame(boolean IsFavouriteGame) {
            this.IsFavouriteGame = IsFavouriteGame;
        }

        public ArrayList<MyGameListModel.AssignFilters> getAssignFilters() {
            return AssignFilters;
        }

        public void setAssignFilters(ArrayList<MyGameListModel.AssignFilters> AssignFilters) {
            this.AssignFilters = AssignFilters;
        }

        public String getGameDescription() {
            return GameDescription;
        }

        public void setGameDescription(String GameDescription) {
            this.GameDescription = GameDescription;
        }

        public String getGameImages() {
            return GameImages;
        }

        public void setGameImages(String GameImages) {
            this.GameImages = GameImages;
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
     * Filter tag on a list row. It is a separate type from MyGameDetailsModel.AssignFilters
     * despite identical fields and keys.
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

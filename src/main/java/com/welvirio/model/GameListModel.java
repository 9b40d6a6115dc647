/*
 * Maps one game-listing JSON response onto Java objects through Gson, which fills each private
 * field from the key named in its @SerializedName annotation. The top level holds a status
 * (Message, IsSuccess), paging counts, generated ids and one Data section. Data holds the Filters
 * offered and the GamesList rows, and each row lists the AssignFilters tagged on it. Every class
 * here implements Serializable, and every value they hold is a String, a primitive, a boxed
 * Boolean or an ArrayList of these classes, so a parsed tree can be written whole with Java
 * serialization.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GameListModel implements Serializable {

    /**
     * Has no default, so it is null when the JSON omits the key.
     */
    @SerializedName("Message")
    private String Message;
    @SerializedName("Data")
    private Data Data;
    /**
     * Primitive, so a response without IsSuccess reads as false and looks the same as an explicit
     * failure.
     */
    @SerializedName("IsSuccess")
    private boolean IsSuccess;
    /**
     * The getter returns this same list object, not a copy, so adding or removing through it
     * changes this model.
     */
    @SerializedName("GeneratedGameIds")
    private ArrayList<String> GeneratedGameIds;
    /**
     * A missing key leaves 0. A page count taken from these, such as TotalCount 45 over
     * PerPageCount 10 rounding up to 5 pages, needs a check for a zero page size first.
     */
    @SerializedName("PerPageCount")
    private int PerPageCount;

    public ArrayList<String> getGeneratedGameIds() {
        return GeneratedGameIds;
    }

    public void setGeneratedGameIds(ArrayList<String> generatedGameIds) {
        GeneratedGameIds = generatedGameIds;
    }
    /**
     * Declared after the GeneratedGameIds accessors but mapped like any other field, since Gson
     * matches by key name and not by position.
     */
    @SerializedName("TotalCount")
    private int TotalCount;

    /**
     * Null when the response has no Data object, so check it before reaching into games or
     * filters.
     */
    public GameListModel.Data getData() {
        return Data;
    }

    public void setData(GameListModel.Data data) {
        Data = data;
    }

    public int getPerPageCount() {
        return PerPageCount;
    }

    public void setPerPageCount(int perPageCount) {
        PerPageCount = perPageCount;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public boolean getIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        IsSuccess = isSuccess;
    }

    /**
     * Either list is null when its key is absent and empty when the JSON sends []; the getters
     * return the stored lists themselves.
     */
    public static class Data implements Serializable {

        @SerializedName("Filters")
        private ArrayList<GameListModel.Filters> Filters;
        @SerializedName("GamesList")
        private ArrayList<GameListModel.GamesList> GamesList;

        public ArrayList<GameListModel.GamesList> getGamesList() {
            return GamesList;
        }

        public void setGamesList(ArrayList<GameListModel.GamesList> gamesList) {
            GamesList = gamesList;
        }

        public ArrayList<GameListModel.Filters> getFilters() {
            return Filters;
        }

        public void setFilters(ArrayList<GameListModel.Filters> filters) {
            Filters = filters;
        }
    }

    /**
     * One game row. RatingCount and ViewCount are Strings while ReviewCount is an int, so only
     * ReviewCount can be compared or summed without parsing first.
     */
    public static class GamesList implements Serializable {

        /**
         * Held as a single String, not as a list.
         */
        @SerializedName("GameImages")
        private String GameImages;
        @SerializedName("GameTitle")
        private String GameTitle;
        @SerializedName("GameId")
        private String GameId;

        @SerializedName("AssignFilters")
        private ArrayList<GameListModel.AssignFilters> AssignFilters;
        @SerializedName("GameDescription")
        private String GameDescription;

        /**
         * A float, so a rating such as 4.5 keeps its fraction; an absent key reads as 0.0.
         */
        @SerializedName("Rating")
        private float Rating;
        @SerializedName("RatingCount")
        private String RatingCount;
        /**
         * These three flags are primitives and read false when absent, the same as an explicit
         * false.
         */
        @SerializedName("IsFavouriteGame")
        private boolean IsFavouriteGame;
        @SerializedName("IsPlayedGame")
        private boolean IsPlayedGame;
        @SerializedName("IsUserGame")
        private boolean IsUserGame;
        @SerializedName("ViewCount")
        private String ViewCount;
        @SerializedName("ReviewCount")
        private int ReviewCount;

        public int getReviewCount() {
            return ReviewCount;
        }

        public void setReviewCount(int reviewCount) {
            ReviewCount = reviewCount;
        }

        public String getViewCount() {
            return ViewCount;
        }

        public void setViewCount(String viewCount) {
            ViewCount = viewCount;
        }

        public boolean getIsUserGame() {
            return IsUserGame;
        }

        public void setIsUserGame(boolean isPlayedGame) {
            IsUserGame = isPlayedGame;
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

        public void setIsFavouriteGame(boolean favouriteGame) {
            IsFavouriteGame = favouriteGame;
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

        public ArrayList<GameListModel.AssignFilters> getAssignFilters() {
            return AssignFilters;
        }

        public void setAssignFilters(ArrayList<GameListModel.AssignFilters> assignFilters) {
            AssignFilters = assignFilters;
        }

        public String getGameDescription() {
            return GameDescription;
        }

        public void setGameDescription(String gameDescription) {
            GameDescription = gameDescription;
        }


        public String getGameImages() {
            return GameImages;
        }

        public void setGameImages(String gameImages) {
            GameImages = gameImages;
        }

        public String getGameTitle() {
            return GameTitle;
        }

        public void setGameTitle(String gameTitle) {
            GameTitle = gameTitle;
        }

        public String getGameId() {
            return GameId;
        }

        public void setGameId(String gameId) {
            GameId = gameId;
        }
    }

    /**
     * A filter tag on a game, with the same three keys as Filters but without order or selection
     * state.
     */
    public static class AssignFilters implements Serializable {
        @SerializedName("FilterId")
        private String FilterId;
        @SerializedName("FilterName")
        private String FilterName;
        @SerializedName("FilterShortName")
        private String FilterShortName;

        public String getFilterShortName() {
            return FilterShortName;
        }

        public void setFilterShortName(String filterShortName) {
            FilterShortName = filterShortName;
        }

        public String getFilterName() {
            return FilterName;
        }

        public void setFilterName(String filterName) {
            FilterName = filterName;
        }

        public String getFilterId() {
            return FilterId;
        }

        public void setFilterId(String filterId) {
            FilterId = filterId;
        }
    }

    /**
     * One entry in the filter list sent with the listing, carrying a display order and a selection
     * state.
     */
    public static class Filters implements Serializable {
        @SerializedName("FilterId")
        private String FilterId;
        @SerializedName("FilterName")
        private String FilterName;
        @SerializedName("FilterShortName")
        private String FilterShortName;
        /**
         * A String, so sorting by it compares text: "10" sorts before "9" unless the value is
         * parsed to a number first.
         */
        @SerializedName("FilterOrder")
        private String FilterOrder;
        /**
         * Boxed Boolean, so unlike the primitive flags elsewhere it can hold null when the key is
         * absent.
         */
        @SerializedName("IsSelected")
        private Boolean IsSelected;

        /**
         * Maps null to false. A missing IsSelected returns false and an explicit true returns
         * true, so callers never get null here even though the field itself may be null.
         */
        public Boolean getIsSelected() {
            return IsSelected==null?false:IsSelected;
        }

        /**
         * Accepts null, which the getter then reports as false.
         */
        public void setIsSelected(Boolean isSelected) {
            IsSelected = isSelected;
        }

        public String getFilterOrder() {
            return FilterOrder;
        }

        public void setFilterOrder(String filterOrder) {
            FilterOrder = filterOrder;
        }


        public String getFilterShortName() {
            return FilterShortName;
        }

        public void setFilterShortName(String filterShortName) {
            FilterShortName = filterShortName;
        }

        public String getFilterName() {
            return FilterName;
        }

        public void setFilterName(String filterName) {
            FilterName = filterName;
        }

        public String getFilterId() {
            return FilterId;
        }

        public void setFilterId(String filterId) {
            FilterId = filterId;
        }
    }
}

/*
 * Maps the dashboard response from JSON through Gson: a top-level envelope carries paging counts,
 * a success flag, a message and a Data payload, and Data holds three lists of games, filter
 * options and featured cards. Each @SerializedName ties a field to its JSON key, so a Java field
 * can be renamed freely, but a changed key string leaves that value unfilled. Every nested type
 * implements Serializable, so a parsed response with its lists can go through Java serialization,
 * and a field of a non-Serializable type would make that throw NotSerializableException.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DashboardModel implements Serializable {
    /**
     * PerPageCount and TotalCount are primitive ints, so a missing key leaves 0, and a zero count
     * cannot be told apart from an absent one.
     */
    @SerializedName("PerPageCount")
    private int PerPageCount;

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

    /**
     * Declared after its accessors; Gson binds fields by the annotation key, so declaration order
     * does not matter.
     */
    @SerializedName("TotalCount")
    private int TotalCount;

    public DashboardModel.Data getData() {
        return Data;
    }

    public void setData(DashboardModel.Data data) {
        Data = data;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * Returns false both for a reported failure and for a response with no IsSuccess key, because
     * the primitive defaults to false.
     */
    public boolean getIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        IsSuccess = isSuccess;
    }

    /**
     * Inside this class the name Data is both this field and the nested type, which is why the
     * accessors spell the type as DashboardModel.Data. The field is null when the key is absent or
     * JSON null.
     */
    @SerializedName("Data")
    private Data Data;
    @SerializedName("Message")
    private String Message;
    @SerializedName("IsSuccess")
    private boolean IsSuccess;

    /**
     * Payload holding three lists; each getter returns the stored list itself, not a copy, so a
     * caller's edits change this object.
     */
    public static class Data implements Serializable{
        @SerializedName("GamesList")
        private ArrayList<GamesList> GamesList;
        @SerializedName("Filters")
        private ArrayList<Filters> Filters;
        @SerializedName("FeaturedCard")
        private ArrayList<FeaturedCard> FeaturedCard;

        /**
         * Null when the GamesList key is missing, while an empty JSON array gives an empty list;
         * callers that iterate should handle both.
         */
        public ArrayList<DashboardModel.GamesList> getGamesList() {
            return GamesList;
        }

        public void setGamesList(ArrayList<DashboardModel.GamesList> gamesList) {
            GamesList = gamesList;
        }

        public ArrayList<DashboardModel.Filters> getFilters() {
            return Filters;
        }

        public void setFilters(ArrayList<DashboardModel.Filters> filters) {
            Filters = filters;
        }

        public ArrayList<DashboardModel.FeaturedCard> getFeaturedCard() {
            return FeaturedCard;
        }

        public void setFeaturedCard(ArrayList<DashboardModel.FeaturedCard> featuredCard) {
            FeaturedCard = featuredCard;
        }
    }
    /**
     * One game entry; the played and favourite flags are primitives and read false when their keys
     * are missing.
     */
    public static class GamesList implements Serializable{
        @SerializedName("IsPlayedGame")
        private boolean IsPlayedGame;
        @SerializedName("IsFavouriteGame")
        private boolean IsFavouriteGame;
        /**
         * Kept as a String and never parsed here, unlike Rating, which is a float.
         */
        @SerializedName("RatingCount")
        private String RatingCount;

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

        public String getRatingCount() {
            return RatingCount;
        }

        public void setRatingCount(String ratingCount) {
            RatingCount = ratingCount;
        }

        /**
         * Returns 0 when the Rating key was absent, so an unrated game and a zero rating look the
         * same.
         */
        public float getRating() {
            return Rating;
        }

        public void setRating(float rating) {
            Rating = rating;
        }

        @SerializedName("Rating")
        private float Rating;
        /**
         * Filters attached to this game, in the AssignFilters shape, which has an id, a name and a
         * short name but no selection flag.
         */
        @SerializedName("AssignFilters")
        private ArrayList<AssignFilters> AssignFilters;
        @SerializedName("GameDescription")
        private String GameDescription;
        /**
         * A single String; nothing in this class splits or parses it.
         */
        @SerializedName("GameImages")
        private String GameImages;
        @SerializedName("GameTitle")
        private String GameTitle;
        @SerializedName("GameId")
        private String GameId;

        public ArrayList<DashboardModel.AssignFilters> getAssignFilters() {
            return AssignFilters;
        }

        public void setAssignFilters(ArrayList<DashboardModel.AssignFilters> assignFilters) {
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
     * Filter tag as attached to a game; it mirrors the three string fields of Filters without
     * IsSelected, so selection state lives only on the dashboard's top-level filter list.
     */
    public static class AssignFilters implements Serializable{
        @SerializedName("FilterShortName")
        private String FilterShortName;
        @SerializedName("FilterName")
        private String FilterName;
        @SerializedName("FilterId")
        private String FilterId;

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
     * Filter option from the dashboard's filter list; IsSelected is a boxed Boolean, so a missing
     * key leaves it null.
     */
    public static class Filters implements Serializable{
        @SerializedName("FilterShortName")
        private String FilterShortName;
        @SerializedName("IsSelected")
        private Boolean IsSelected;

        /**
         * Maps null to false, so the result is never null and can be unboxed directly; a stored
         * null and a stored false read the same.
         */
        public Boolean getIsSelected() {
            if (IsSelected == null) {
                return false;
            }
            return IsSelected;
        }

        /**
         * Accepts null, which returns the flag to the unset state that the getter reports as
         * false.
         */
        public void setIsSelected(Boolean isSelected) {
            IsSelected = isSelected;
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

        @SerializedName("FilterName")
        private String FilterName;
        @SerializedName("FilterId")
        private String FilterId;
    }
    /**
     * Featured card data. FeaturedCardType is an int that reads 0 when absent, and
     * FeaturedCardTypeValue is a separate string; nothing here ties the two together.
     */
    public static class FeaturedCard implements Serializable{
        @SerializedName("FeaturedCardTypeValue")
        private String FeaturedCardTypeValue;
        @SerializedName("FeaturedCardType")
        private int FeaturedCardType;
        @SerializedName("FeaturedCardImage")
        private String FeaturedCardImage;
        /**
         * Colour values are stored as raw strings, null when absent, with no parsing or
         * validation.
         */
        @SerializedName("FeaturedCardColor1")
        private String FeaturedCardColor1;
        @SerializedName("FeaturedCardColor2")
        private String FeaturedCardColor2;
        @SerializedName("FeaturedCardDescription")
        private String FeaturedCardDescription;
        @SerializedName("FeaturedCardTitle")
        private String FeaturedCardTitle;

        public String getFeaturedCardTypeValue() {
            return FeaturedCardTypeValue;
        }

        public void setFeaturedCardTypeValue(String featuredCardTypeValue) {
            FeaturedCardTypeValue = featuredCardTypeValue;
        }

        public int getFeaturedCardType() {
            return FeaturedCardType;
        }

        public void setFeaturedCardType(int featuredCardType) {
            FeaturedCardType = featuredCardType;
        }

        public String getFeaturedCardImage() {
            return FeaturedCardImage;
        }

        public void setFeaturedCardImage(String featuredCardImage) {
            FeaturedCardImage = featuredCardImage;
        }

        public String getFeaturedCardColor1() {
            return FeaturedCardColor1;
        }

        public void setFeaturedCardColor1(String featuredCardColor1) {
            FeaturedCardColor1 = featuredCardColor1;
        }

        public String getFeaturedCardColor2() {
            return FeaturedCardColor2;
        }

        public void setFeaturedCardColor2(String featuredCardColor2) {
            FeaturedCardColor2 = featuredCardColor2;
        }

        public String getFeaturedCardDescription() {
            return FeaturedCardDescription;
        }

        public void setFeaturedCardDescription(String featuredCardDescription) {
            FeaturedCardDescription = featuredCardDescription;
        }

        public String getFeaturedCardTitle() {
            return FeaturedCardTitle;
        }

        public void setFeaturedCardTitle(String featuredCardTitle) {
            FeaturedCardTitle = featuredCardTitle;
        }

        public String getFeaturedCardId() {
            return FeaturedCardId;
        }

        public void setFeaturedCardId(String featuredCardId) {
            FeaturedCardId = featuredCardId;
        }

        @SerializedName("FeaturedCardId")
        private String FeaturedCardId;
        /**
         * Title and description colours are held apart from the two card colours, under their own
         * JSON keys.
         */
        @SerializedName("FeaturedCardDescriptionColor")
        private String FeaturedCardDescriptionColor;

        public String getFeaturedCardDescriptionColor() {
            return FeaturedCardDescriptionColor;
        }

        public void setFeaturedCardDescriptionColor(String featuredCardDescriptionColor) {
            FeaturedCardDescriptionColor = featuredCardDescriptionColor;
        }

        public String getFeaturedCardTitleColor() {
            return FeaturedCardTitleColor;
        }

        public void setFeaturedCardTitleColor(String featuredCardTitleColor) {
            FeaturedCardTitleColor = featuredCardTitleColor;
        }

        @SerializedName("FeaturedCardTitleColor")
        private String FeaturedCardTitleColor;
    }
}

/*
 * Maps an icebreaker response onto Java objects through Gson. A status (Message, IsSuccess) wraps
 * Data, which here is a list of entries rather than one object. Each entry holds a question text,
 * its id, a favourite flag and the AssignFilters tags attached to it. Every class is Serializable,
 * so a parsed list can be carried whole with Java serialization.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetIcebreakerListModel implements Serializable {

    @SerializedName("Message")
    private String Message;
    /**
     * Null when the key is absent and empty for []. The getter returns this same list, so changes
     * made through it show in this model.
     */
    @SerializedName("Data")
    private ArrayList<Data> Data;
    /**
     * Primitive, so a missing key reads as false.
     */
    @SerializedName("IsSuccess")
    private boolean IsSuccess;

    public ArrayList<GetIcebreakerListModel.Data> getData() {
        return Data;
    }

    public void setData(ArrayList<GetIcebreakerListModel.Data> data) {
        Data = data;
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

    public static class Data implements Serializable {

        @SerializedName("AssignFilters")
        private ArrayList<GetIcebreakerListModel.AssignFilters> AssignFilters;
        /**
         * Primitive flag; an absent key reads false, the same as an explicit false.
         */
        @SerializedName("IsFavouriteIcebreaker")
        private boolean IsFavouriteIcebreaker;
        @SerializedName("IcebreakerQuestion")
        private String IcebreakerQuestion;
        @SerializedName("IcebreakerId")
        private String IcebreakerId;

        public ArrayList<GetIcebreakerListModel.AssignFilters> getAssignFilters() {
            return AssignFilters;
        }

        public void setAssignFilters(ArrayList<GetIcebreakerListModel.AssignFilters> assignFilters) {
            AssignFilters = assignFilters;
        }

        public boolean getIsFavouriteIcebreaker() {
            return IsFavouriteIcebreaker;
        }

        public void setIsFavouriteIcebreaker(boolean isFavouriteIcebreaker) {
            IsFavouriteIcebreaker = isFavouriteIcebreaker;
        }

        public String getIcebreakerQuestion() {
            return IcebreakerQuestion;
        }

        public void setIcebreakerQuestion(String icebreakerQuestion) {
            IcebreakerQuestion = icebreakerQuestion;
        }

        public String getIcebreakerId() {
            return IcebreakerId;
        }

        public void setIcebreakerId(String icebreakerId) {
            IcebreakerId = icebreakerId;
        }

    }

    /**
     * Has the same three keys as GameListModel.AssignFilters but is a distinct type, so a list of
     * one cannot be assigned to a field of the other.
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
}

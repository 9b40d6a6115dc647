/*
 * Wraps a list of filter-by options. The outer list field is public and has no annotation, so Gson
 * binds it under the key FilterBy, while each option's fields use explicit keys.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterByModel implements Serializable {
    /**
     * Instance field: each instance holds its own list, set by the constructor or setter.
     */
    public ArrayList<FilterBy> FilterBy;

    /**
     * Leaves the list null; call setFilterBy or use the other constructor before iterating.
     */
    public FilterByModel() {
    }

    public FilterByModel(ArrayList<FilterBy> filterBy) {
        FilterBy = filterBy;
    }

    public ArrayList<FilterByModel.FilterBy> getFilterBy() {
        return FilterBy;
    }

    public void setFilterBy(ArrayList<FilterByModel.FilterBy> filterBy) {
        FilterBy = filterBy;
    }

    public static class FilterBy implements Serializable{
        @SerializedName("FilterByName")
        private String FilterByName;
        @SerializedName("FilterById")
        private String FilterById;
        @SerializedName("FilterByIsSelected")
        private Boolean FilterByIsSelected;

        public String getFilterByName() {
            return FilterByName;
        }

        public void setFilterByName(String filterByName) {
            FilterByName = filterByName;
        }

        public String getFilterById() {
            return FilterById;
        }

        public void setFilterById(String filterById) {
            FilterById = filterById;
        }

        /**
         * Unlike the IsSelected getters elsewhere, returns the stored Boolean as it is, so it is
         * null when unset and callers must check before unboxing.
         */
        public Boolean getFilterByIsSelected() {
            return FilterByIsSelected;
        }

        public void setFilterByIsSelected(Boolean filterByIsSelected) {
            FilterByIsSelected = filterByIsSelected;
        }
    }

}

/*
 * Holds mutable search state: a search text and two lists of filter ids, all starting empty rather
 * than null.
 */
package com.welvirio.model;

import java.util.ArrayList;

public class GameListFilterDataModel {

    private ArrayList<String> filterIds = new ArrayList<>();

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    private String searchText = "";

    /**
     * Returns the live list, so a caller's add or clear changes this model; setFilterIds replaces
     * the reference and can set it to null.
     */
    public ArrayList<String> getFilterIds() {
        return filterIds;
    }
    public void setFilterIds(ArrayList<String> filterIds) {
        this.filterIds = filterIds;
    }

    public ArrayList<String> getFilterByIds() {
        return filterByIds;
    }
    public void setFilterByIds(ArrayList<String> filterByIds) {
        this.filterByIds = filterByIds;
    }

    private ArrayList<String> filterByIds = new ArrayList<>();
}

/*
 * Only the selected flag is mutable. A list adapter moves the selection by clearing the old row
 * and setting the new one; nothing here stops two rows from being selected at once.
 */
package com.welvirio.model;

/**
 * One row of the sort radio list: the sort id (the SortBy value sent to the server), its label
 * and whether it is the chosen one. Built locally, not parsed from JSON.
 */
public class SortByModel {

    private final int sortId;
    private final String itemName;
    private boolean selected;

    public SortByModel(int sortId, String itemName, boolean selected) {
        this.sortId = sortId;
        this.itemName = itemName;
        this.selected = selected;
    }

    public int getSortId() {
        return sortId;
    }

    public String getItemName() {
        return itemName;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

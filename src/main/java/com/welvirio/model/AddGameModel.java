/*
 * Carries the fields of one game under the JSON keys named in the annotations, so Gson can read or
 * write it in that shape. Text fields hold the title, description, what to get, what to prep, how
 * to play, pro tips, creators and a slide link. String lists hold assigned filters, a separate
 * admin filter list, image and video entries and entries listed under RemoveGameFiles. Nothing is
 * set in a constructor, so every field stays null until its setter is called; Gson leaves null
 * fields out when writing JSON by default.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AddGameModel implements Serializable {

    @SerializedName("GameTitle")
    private String GameTitle;
    @SerializedName("GameDescription")
    private String GameDescription;
    @SerializedName("WhatToGet")
    private String WhatToGet;
    @SerializedName("WhatToPrep")
    private String WhatToPrep;
    @SerializedName("HowToPlay")
    private String HowToPlay;
    @SerializedName("ProTips")
    private String ProTips;
    @SerializedName("Creators")
    private String Creators;
    /**
     * AssignFilters and AssignFiltersForAdmin are sent under separate keys and never merged here.
     */
    @SerializedName("AssignFilters")
    private ArrayList<String> AssignFilters;
    @SerializedName("SlideLink")
    private String SlideLink;
    @SerializedName("GameImages")
    private ArrayList<String> GameImages;
    @SerializedName("GameVideos")
    private ArrayList<String> GameVideos;
    /**
     * Holds the strings to send under the RemoveGameFiles key; nothing in this class checks them
     * against GameImages or GameVideos.
     */
    @SerializedName("RemoveGameFiles")
    private ArrayList<String> RemoveGameFiles;
    @SerializedName("AssignFiltersForAdmin")
    private ArrayList<String> AssignFiltersForAdmin;

    public ArrayList<String> getAssignFiltersForAdmin() {
        return AssignFiltersForAdmin;
    }

    public void setAssignFiltersForAdmin(ArrayList<String> assignFiltersForAdmin) {
        AssignFiltersForAdmin = assignFiltersForAdmin;
    }

    public ArrayList<String> getGameVideos() {
        return GameVideos;
    }

    public void setGameVideos(ArrayList<String> gameVideos) {
        GameVideos = gameVideos;
    }

    public ArrayList<String> getRemoveGameFiles() {
        return RemoveGameFiles;
    }

    public void setRemoveGameFiles(ArrayList<String> removeGameFiles) {
        RemoveGameFiles = removeGameFiles;
    }

    public ArrayList<String> getAssignFilters() {
        return AssignFilters;
    }

    public void setAssignFilters(ArrayList<String> assignFilters) {
        AssignFilters = assignFilters;
    }

    public String getSlideLink() {
        return SlideLink;
    }

    public void setSlideLink(String slideLink) {
        SlideLink = slideLink;
    }

    public String getCreators() {
        return Creators;
    }

    public void setCreators(String creators) {
        Creators = creators;
    }

    public String getProTips() {
        return ProTips;
    }

    public void setProTips(String proTips) {
        ProTips = proTips;
    }

    public String getHowToPlay() {
        return HowToPlay;
    }

    public void setHowToPlay(String howToPlay) {
        HowToPlay = howToPlay;
    }

    public String getWhatToPrep() {
        return WhatToPrep;
    }

    public void setWhatToPrep(String whatToPrep) {
        WhatToPrep = whatToPrep;
    }

    public String getWhatToGet() {
        return WhatToGet;
    }

    public void setWhatToGet(String whatToGet) {
        WhatToGet = whatToGet;
    }

    public String getGameDescription() {
        return GameDescription;
    }

    public void setGameDescription(String gameDescription) {
        GameDescription = gameDescription;
    }

    public ArrayList<String> getGameImages() {
        return GameImages;
    }

    public void setGameImages(ArrayList<String> gameImages) {
        GameImages = gameImages;
    }

    public String getGameTitle() {
        return GameTitle;
    }

    public void setGameTitle(String gameTitle) {
        GameTitle = gameTitle;
    }

}

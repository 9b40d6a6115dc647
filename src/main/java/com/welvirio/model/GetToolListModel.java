/*
 * Maps a tool-list response onto Java objects through Gson. A status (Message, IsSuccess) wraps
 * one Data object holding the list's id, name, option count and its Teams, each an option with a
 * score, name, id and colour. Unlike most models here, Data and Teams also have constructors, so
 * code can build these objects directly as well as parse them. Every class is Serializable.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetToolListModel implements Serializable {

    @SerializedName("Message")
    private String Message;
    @SerializedName("Data")
    private Data Data;
    @SerializedName("IsSuccess")
    private boolean IsSuccess;

    public GetToolListModel.Data getData() {
        return Data;
    }

    public void setData(GetToolListModel.Data data) {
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

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public static class Data implements Serializable {

        /**
         * Has no default, so it is null unless Gson or a constructor sets it.
         */
        @SerializedName("Teams")
        private ArrayList<Teams> Teams;

        /**
         * Because a no-arg constructor exists, Gson runs the field initializers, so a parsed Data
         * with no ListName key gets "" rather than null.
         */
        public Data() {
        }

        /**
         * Sets only Teams; OptionCount stays 0 and ListName and ListId stay "".
         */
        public Data(ArrayList<Teams> teams) {
            Teams = teams;
        }

        /**
         * Field initializers run before the constructor body even though their declarations come
         * later in the class, so these passed values replace the defaults.
         */
        public Data(ArrayList<Teams> teams, int optionCount, String listName, String listId) {
            Teams = teams;
            OptionCount = optionCount;
            ListName = listName;
            ListId = listId;
        }

        /**
         * Stored apart from Teams and never recalculated from it: new Data(teams) built with three
         * teams still reports 0.
         */
        @SerializedName("OptionCount")
        private int OptionCount = 0;
        @SerializedName("ListName")
        private String ListName = "";
        @SerializedName("ListId")
        private String ListId = "";


        public ArrayList<GetToolListModel.Teams> getTeams() {
            return Teams;
        }

        public void setTeams(ArrayList<GetToolListModel.Teams> teams) {
            Teams = teams;
        }

        public int getOptionCount() {
            return OptionCount;
        }

        public void setOptionCount(int optionCount) {
            OptionCount = optionCount;
        }

        public String getListName() {
            return ListName;
        }

        public void setListName(String listName) {
            ListName = listName;
        }

        public String getListId() {
            return ListId;
        }

        public void setListId(String listId) {
            ListId = listId;
        }

    }

    /**
     * One option in a list, with its own score, name, id and colour.
     */
    public static class Teams implements Serializable {
        @SerializedName("OptionScore")
        private int OptionScore;

        /**
         * Keeps the field initializers in effect when Gson parses, as for Data.
         */
        public Teams() {
        }

        /**
         * Leaves OptionId "" and OptionScore 0.
         */
        public Teams(String optionName, String colorCode, String colorId) {
            OptionName = optionName;
            ColorCode = colorCode;
            ColorId = colorId;
        }

        /**
         * Sets only the name; id and colour stay "" and the score stays 0.
         */
        public Teams(String optionName) {
            OptionName = optionName;
        }

        @SerializedName("OptionName")
        private String OptionName = "";
        @SerializedName("OptionId")
        private String OptionId = "";
        @SerializedName("ColorCode")
        private String ColorCode = "";
        @SerializedName("ColorId")
        private String ColorId = "";


        public int getOptionScore() {
            return OptionScore;
        }

        public void setOptionScore(int optionScore) {
            OptionScore = optionScore;
        }

        public String getOptionName() {
            return OptionName;
        }

        public void setOptionName(String optionName) {
            OptionName = optionName;
        }

        public String getOptionId() {
            return OptionId;
        }

        public void setOptionId(String optionId) {
            OptionId = optionId;
        }

        public String getColorCode() {
            return ColorCode;
        }

        public void setColorCode(String colorCode) {
            ColorCode = colorCode;
        }

        public String getColorId() {
            return ColorId;
        }

        public void setColorId(String colorId) {
            ColorId = colorId;
        }
    }
}

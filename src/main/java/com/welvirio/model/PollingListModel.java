/*
 * Models a reply holding several poll lists, each with a name, an id, a total response count and a
 * list of Teams options. Each option has a score, a name, an id and colour fields. Unlike the
 * plain response classes, Data and Teams have constructors, so the app can build lists and options
 * itself as well as receive them from Gson. Data also sets defaults in its field initializers.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PollingListModel implements Serializable {

    /**
     * Null when the reply has no "Data" key. Otherwise it holds one Data per list, in JSON order.
     */
    @SerializedName("Data")
    private ArrayList<Data> Data;
    public ArrayList<Data> getData(){return this.Data;}
    public void setData(ArrayList<Data> Data){this.Data = Data;}


    @SerializedName("Message")
    private String Message;
    public String getMessage(){return this.Message;}
    public void setMessage(String Message){this.Message = Message;}

    @SerializedName("IsSuccess")
    private boolean IsSuccess;
    public boolean getIsSuccess(){return this.IsSuccess;}
    public void setIsSuccess(boolean IsSuccess){this.IsSuccess = IsSuccess;}

    public static  class Data implements Serializable{

        /**
         * Starts null. Only the four-argument constructor or the setter fills it, unless the JSON
         * carries a "Teams" array.
         */
        @SerializedName("Teams")
        private ArrayList<Teams> Teams;
        public ArrayList<Teams> getTeams(){return this.Teams;}
        public void setTeams(ArrayList<Teams> Teams){this.Teams = Teams;}

        /**
         * Gson uses the no-argument constructor below when it exists, so these initializers run
         * first. A missing key leaves 0 or "" instead of null.
         */
        @SerializedName("TotalResponse")
        private int TotalResponse = 0;
        public int getTotalResponse(){return this.TotalResponse;}
        public void setTotalResponse(int TotalResponse){this.TotalResponse = TotalResponse;}

        @SerializedName("ListName")
        private String ListName = "";
        public String getListName(){return this.ListName;}
        public void setListName(String ListName){this.ListName = ListName;}

        @SerializedName("ListId")
        private String ListId = "";
        public String getListId(){return this.ListId;}
        public void setListId(String ListId){this.ListId = ListId;}

        /**
         * Builds a list that has only a name. Teams stays null, TotalResponse stays 0 and ListId
         * stays "".
         */
        public Data(String listName) {
            ListName = listName;
        }

        /**
         * Stores the given list reference directly, so later changes to that ArrayList show up in
         * this object.
         */
        public Data(ArrayList<Teams> teams, int totalResponse, String listName, String listId) {
            Teams = teams;
            TotalResponse = totalResponse;
            ListName = listName;
            ListId = listId;
        }

        /**
         * Needed once the other constructors are declared, so that an object can still be created
         * with only the field defaults.
         */
        public Data() {
        }
    }

    /**
     * Has no initializers, so the String fields start null and OptionScore starts at 0.
     */
    public static  class Teams implements Serializable{
        @SerializedName("OptionScore")
        private int OptionScore;
        public int getOptionScore(){return this.OptionScore;}
        public void setOptionScore(int OptionScore){this.OptionScore = OptionScore;}

        @SerializedName("OptionName")
        private String OptionName;
        public String getOptionName(){return this.OptionName;}
        public void setOptionName(String OptionName){this.OptionName = OptionName;}

        @SerializedName("OptionId")
        private String OptionId;
        public String getOptionId(){return this.OptionId;}
        public void setOptionId(String OptionId){this.OptionId = OptionId;}


        @SerializedName("ColorCode")
        private String ColorCode;
        public String getColorCode(){return this.ColorCode;}
        public void setColorCode(String ColorCode){this.ColorCode = ColorCode;}


        @SerializedName("ColorId")
        private String ColorId;
        public String getColorId(){return this.ColorId;}
        public void setColorId(String ColorId){this.ColorId = ColorId;}

        /**
         * Sets only the id. The score stays 0 and the name and colour fields stay null.
         */
        public Teams(String optionId) {
            OptionId = optionId;
        }

        /**
         * Leaves ColorCode and ColorId null. Those are set only through the setters or from JSON.
         */
        public Teams(int optionScore, String optionName, String optionId) {
            OptionScore = optionScore;
            OptionName = optionName;
            OptionId = optionId;
        }

        public Teams() {
        }
    }
}

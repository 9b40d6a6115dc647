/*
 * Parses the reply to saving a tool list: one Data object with a name, an id, a total response
 * count and a list of Teams options with scores and colours. Its nested classes mirror those in
 * PollingListModel field for field, but they are separate types. An object of one cannot be passed
 * where the other is expected without copying its fields.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("ALL")
public class SaveToolListModel implements Serializable {

    /**
     * A single object, not a list, so one reply describes one saved list. It is null if the key is
     * missing.
     */
    @SerializedName("Data")
    private Data Data;
    public Data getData(){return this.Data;}
    public void setData(Data Data){this.Data = Data;}


    @SerializedName("Message")
    private String Message;
    public String getMessage(){return this.Message;}
    public void setMessage(String Message){this.Message = Message;}

    @SerializedName("IsSuccess")
    private boolean IsSuccess;
    public boolean getIsSuccess(){return this.IsSuccess;}
    public void setIsSuccess(boolean IsSuccess){this.IsSuccess = IsSuccess;}

    /**
     * Declares no constructors, so Java supplies a no-argument one. All String fields start null,
     * not "".
     */
    public static  class Data implements Serializable{

        @SerializedName("Teams")
        private ArrayList<Teams> Teams;
        public ArrayList<Teams> getTeams(){return this.Teams;}
        public void setTeams(ArrayList<Teams> Teams){this.Teams = Teams;}


        /**
         * Primitive int, so a missing key reads as 0.
         */
        @SerializedName("TotalResponse")
        private int TotalResponse;
        public int getTotalResponse(){return this.TotalResponse;}
        public void setTotalResponse(int TotalResponse){this.TotalResponse = TotalResponse;}


        @SerializedName("ListName")
        private String ListName;
        public String getListName(){return this.ListName;}
        public void setListName(String ListName){this.ListName = ListName;}


        @SerializedName("ListId")
        private String ListId;
        public String getListId(){return this.ListId;}
        public void setListId(String ListId){this.ListId = ListId;}


    }

    /**
     * Each option's fields follow the same keys as in the poll list model, so both replies can
     * share the same JSON shape.
     */
    public static  class Teams implements Serializable{
        /**
         * The explicit 0 matches the int default, so a missing score and a zero score look the
         * same.
         */
        @SerializedName("OptionScore")
        private int OptionScore = 0;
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
    }


}

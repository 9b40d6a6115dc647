/*
 * Maps, through Gson, a response whose Data is a list of tool-list summaries. Each summary has an
 * id, a name and an option count but not the options themselves. Every class is Serializable.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LoadToolListModel implements Serializable {

    @SerializedName("Message")
    private String Message;
    @SerializedName("Data")
    private ArrayList<LoadToolListModel.Data> Data;
    @SerializedName("IsSuccess")
    private boolean IsSuccess;

    public ArrayList<LoadToolListModel.Data> getData() {
        return Data;
    }

    public void setData(ArrayList<LoadToolListModel.Data> data) {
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

    /**
     * With only a one-argument constructor and no no-arg one, Gson creates instances without
     * calling any constructor, so ListName comes only from the JSON. Other code cannot call new
     * Data() either.
     */
    public static class Data implements Serializable {

        public Data(String listName) {
            ListName = listName;
        }

        /**
         * An int, so it reads 0 when absent.
         */
        @SerializedName("OptionCount")
        private int OptionCount;
        @SerializedName("ListName")
        private String ListName;
        @SerializedName("ListId")
        private String ListId;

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
}

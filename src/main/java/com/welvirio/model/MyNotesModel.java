/*
 * Gson binds the my-notes reply into this wrapper: a success flag, a message and a list of Data
 * entries, each one note tied to a game. Field names must match the JSON keys in @SerializedName
 * exactly. Missing strings stay null and missing booleans stay false. getData returns the stored
 * list itself rather than a copy, so edits through it change this reply.
 */
package com.welvirio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of url_my_notes: the user's notes, one per game. Data is null when the key is absent.
 */
public class MyNotesModel implements Serializable {

    /**
     * Gson builds a new ArrayList when the key holds an array, even an empty one. It stays null
     * when the key is absent or holds null.
     */
    @SerializedName("Data")
    private ArrayList<MyNotesModel.Data> Data;
    @SerializedName("Message")
    private String Message;
    @SerializedName("IsSuccess")
    private boolean IsSuccess;

    public ArrayList<MyNotesModel.Data> getData() {
        return Data;
    }

    public void setData(ArrayList<MyNotesModel.Data> data) {
        Data = data;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public boolean getIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        IsSuccess = isSuccess;
    }

    /**
     * One note. Note is HTML; NoteUpdatedDate is the server's UTC date; GameImages is a single
     * image URL, as in MyGameListModel.Data.
     */
    public static class Data implements Serializable {
        /**
         * GameId and GameNoteId are kept as strings exactly as sent; no numeric parsing is done
         * here.
         */
        @SerializedName("GameId")
        private String GameId;
        @SerializedName("GameNoteId")
        private String GameNoteId;
        @SerializedName("Note")
        private String Note;
        @SerializedName("NoteUpdatedDate")
        private String NoteUpdatedDate;
        /**
         * Primitive, so an absent IsUserGame reads as false.
         */
        @SerializedName("IsUserGame")
        private boolean IsUserGame;
        @SerializedName("GameTitle")
        private String GameTitle;
        @SerializedName("GameImages")
        private String GameImages;

        public String getGameId() {
            return GameId;
        }

        public void setGameId(String gameId) {
            GameId = gameId;
        }

        public String getGameNoteId() {
            return GameNoteId;
        }

        public void setGameNoteId(String gameNoteId) {
            GameNoteId = gameNoteId;
        }

        public String getNote() {
            return Note;
        }

        public void setNote(String note) {
            Note = note;
        }

        public String getNoteUpdatedDate() {
            return NoteUpdatedDate;
        }

        public void setNoteUpdatedDate(String noteUpdatedDate) {
            NoteUpdatedDate = noteUpdatedDate;
        }

        public boolean getIsUserGame() {
            return IsUserGame;
        }

        public void setIsUserGame(boolean isUserGame) {
            IsUserGame = isUserGame;
        }

        public String getGameTitle() {
            return GameTitle;
        }

        public void setGameTitle(String gameTitle) {
            GameTitle = gameTitle;
        }

        public String getGameImages() {
            return GameImages;
        }

        public void setGameImages(String gameImages) {
            GameImages = gameImages;
        }
    }
}

/*
 * Holds app-wide game state in one lazily created shared instance. Callers read and write the
 * filter lists, sort settings, upload lists and random-number list directly on it.
 */
package com.welvirio.utility;

import com.welvirio.model.FileUploadingModel;
import com.welvirio.model.GameListFilterDataModel;
import com.welvirio.model.RandomNumberModel;
import com.welvirio.model.VideoFileUploadingModel;

import java.util.ArrayList;

public class GamesDataManager {

    private static GamesDataManager gamesDataManager;
    public ArrayList<String> gameFilterIds = new ArrayList<>();
    public ArrayList<String> gameFilterBy = new ArrayList<>();
    /**
     * SortBy starts at 1, while GameSortBy starts at the id of the Random game sort type.
     */
    public int SortBy = 1;
    public int GameSortBy = ConstantEnum.GameSortType.Random.getId();
    public GameListFilterDataModel gameListFilterDataModel;
    public ArrayList<FileUploadingModel> fileUploadingModels = new ArrayList<>();
    public ArrayList<VideoFileUploadingModel> videoFileUploadingModels = new ArrayList<>();
    public ArrayList<RandomNumberModel> randomNumber = new ArrayList<>();
    public boolean Is_App_Update=false;



    /**
     * Double-checked locking creates the instance only on the first call. Later calls return it
     * without taking the lock.
     */
    public static GamesDataManager getInstance() {
        if (gamesDataManager == null) {
            synchronized (GamesDataManager.class) {
                if (gamesDataManager == null) {
                    gamesDataManager = new GamesDataManager();
                }
            }
        }
        return gamesDataManager;
    }

    public ArrayList<RandomNumberModel> getRandom() {
        return randomNumber;
    }

    public void setRandom(ArrayList<RandomNumberModel> randomNumber) {
        this.randomNumber = randomNumber;
    }
    /**
     * setRandom swaps in the caller's list, whereas clearRandom empties whichever list is current
     * in place. That clear is also visible through any reference earlier returned by getRandom or
     * passed to setRandom.
     */
    public void clearRandom() {
        this.randomNumber.clear();
    }




}

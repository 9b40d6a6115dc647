/*
 * A process-wide singleton that passes every typed preference read and write through the Globals
 * application object. It stores model lists as JSON text under a string key: they go out through
 * setList and come back through getList. getList takes a TypeToken naming the element type, so a
 * key must be read with the model type it was written with.
 */
package com.welvirio.utility;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvirio.model.GetToolListModel;
import com.welvirio.model.MyIcebreakerModel;
import com.welvirio.model.PollingListModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Reads and writes the app's preferences, the same "TGA_Secrets" file that Globals uses; lists are
 * kept as Gson JSON text.
 */
public class PreferenceUtils {

    private static PreferenceUtils instance;

    /**
     * Synchronized, so two threads arriving first at the same time still share one instance.
     */
    public static synchronized PreferenceUtils getInstance() {
        if (instance == null)
            instance = new PreferenceUtils();
        return instance;
    }

    private Globals globals() {
        // Looked up on every call rather than kept. If Globals.getContext returns anything other
        // than a Globals, the cast throws ClassCastException.
        return (Globals) Globals.getContext();
    }

    public String getStringFromPref(String key) {
        String value = globals().getStringFromPreference(key);
        // A null from the store becomes "", so callers never receive null.
        return value == null ? "" : value;
    }

    public void setStringToPref(String key, String value) {
        globals().setStringToPreference(key, value);
    }

    public int getIntegerFromPref(String key) {
        return globals().getIntegerFromPreference(key);
    }

    public void setIntegerToPref(String key, int value) {
        globals().setIntegerToPreference(key, value);
    }

    public boolean getBooleanFromPref(String key) {
        return globals().getBooleanFromPreference(key);
    }

    public void setBooleanToPref(String key, boolean value) {
        globals().setBooleanToPreference(key, value);
    }

    private <T> ArrayList<T> getList(String key, Type type) {
        // An unset key reads as "", which Gson turns into null; that null becomes a new empty
        // list. Text that is not valid JSON for the type makes Gson throw.
        ArrayList<T> list = new Gson().fromJson(getStringFromPref(key), type);
        return list == null ? new ArrayList<>() : list;
    }

    private void setList(String key, ArrayList<?> list) {
        setStringToPref(key, new Gson().toJson(list));
    }

    public ArrayList<GetToolListModel.Data> getAllNameList(String key) {
        // The anonymous TypeToken subclass keeps the element type at run time despite erasure, so
        // Gson builds model objects rather than maps.
        return getList(key, new TypeToken<ArrayList<GetToolListModel.Data>>() {}.getType());
    }

    public void setAllNameList(String key, ArrayList<GetToolListModel.Data> list) {
        setList(key, list);
    }

    public ArrayList<PollingListModel.Data> getAllPollingList(String key) {
        return getList(key, new TypeToken<ArrayList<PollingListModel.Data>>() {}.getType());
    }

    public void setAllPollingList(String key, ArrayList<PollingListModel.Data> list) {
        setList(key, list);
    }

    public ArrayList<GetToolListModel.Teams> getScoreListFromLocal(String key) {
        return getList(key, new TypeToken<ArrayList<GetToolListModel.Teams>>() {}.getType());
    }

    /**
     * Here the key comes second, unlike in setAllNameList.
     */
    public void saveScoreListInLocal(ArrayList<GetToolListModel.Teams> list, String key) {
        setList(key, list);
    }

    public ArrayList<MyIcebreakerModel.AssignFilter> getIceBreakerFilter(String key) {
        return getList(key, new TypeToken<ArrayList<MyIcebreakerModel.AssignFilter>>() {}.getType());
    }

    public void saveIceBreakerFilter(ArrayList<MyIcebreakerModel.AssignFilter> list, String key) {
        setList(key, list);
    }
}

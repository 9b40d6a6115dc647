/*
 * Pairs a name with a path string and offers a built-in list of six font choices. In that list the
 * path is the font's resource id turned into text, so a reader must parse it back to an int before
 * using it as a resource id.
 */
package com.welvirio.model;

import com.welvirio.R;

import java.io.Serializable;
import java.util.ArrayList;

public class ChooserModel implements Serializable {

    String name;
    String path;

    /**
     * Path comes first and name second, the reverse of the field order.
     */
    public ChooserModel(String path, String name) {
        this.path = path;
        this.name = name;
    }

    /**
     * Builds a new list on every call, so callers may change it without affecting others.
     */
    public static ArrayList<ChooserModel> initFont() {
        ArrayList<ChooserModel> fonts = new ArrayList<>();

        fonts.add(new ChooserModel(String.valueOf(R.font.roboto_bold), "roboto_bold"));
        fonts.add(new ChooserModel(String.valueOf(R.font.roboto_regular), "roboto_regular"));
        fonts.add(new ChooserModel(String.valueOf(R.font.segoeui), "segoeui"));
        fonts.add(new ChooserModel(String.valueOf(R.font.roboto_medium_italic), "roboto_medium_italic"));
        fonts.add(new ChooserModel(String.valueOf(R.font.comic_sans_ms_regular), "comic_sans_ms_regular"));
        fonts.add(new ChooserModel(String.valueOf(R.font.geo_slab703_md_bt_medium), "geo_slab703_md_bt_medium"));
        return fonts;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

// Stand-in for esafirm android-image-picker's Image model (com.esafirm.imagepicker.model.Image):
// the library is not served by the registry here, so only what the app calls is provided.
// An Image is a picked file copied into the app's cache dir (see ImagePicker.getImages).
package com.esafirm.imagepicker.model;

/**
 * Not Parcelable here, unlike the library's Image.
 */
public class Image {
    private final long id;
    private final String name;
    private final String path;

    public Image(long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}

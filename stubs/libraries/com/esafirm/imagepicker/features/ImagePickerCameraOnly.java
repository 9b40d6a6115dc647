// Stand-in for esafirm android-image-picker's camera-only builder
// (com.esafirm.imagepicker.features): the library is not served by the registry here.
// start(...) launches the system camera (ACTION_IMAGE_CAPTURE) under ImagePicker's request code;
// without EXTRA_OUTPUT the camera returns a "data" thumbnail, which ImagePicker.getImages saves.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

public class ImagePickerCameraOnly {
    ImagePickerCameraOnly() {
    }

    public void start(Activity activity) {
        ImagePicker.remember(activity);
        // So the app receives a small thumbnail, unlike the library, which has the camera save a
        // full-size photo to a file.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), ImagePicker.RC_IMAGE_PICKER);
    }

    public void start(Fragment fragment) {
        ImagePicker.remember(fragment.requireContext());
        fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), ImagePicker.RC_IMAGE_PICKER);
    }
}

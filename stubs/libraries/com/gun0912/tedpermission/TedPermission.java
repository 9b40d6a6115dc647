// Stand-in for TedPermission 2.x (com.gun0912.tedpermission): not served by the registry here,
// so only the members the app calls are provided.
// check(): when every permission is already granted, onPermissionGranted() runs at once.
// Otherwise, when the context is a ComponentActivity, the missing permissions are requested
// through Android's own request (an ActivityResultRegistry launcher, which calls
// ActivityCompat.requestPermissions); the answer, delivered to the Activity's
// onRequestPermissionsResult, gives onPermissionGranted() or onPermissionDenied(the refused
// ones). Any other context reports onPermissionDenied(missing) at once. The rationale,
// denied-message and settings-button texts are kept but no dialog is shown.
// Under Robolectric: grant with shadowOf(application).grantPermissions(...) before check(), or
// answer the pending request with shadowOf(activity).getLastRequestedPermission() and
// activity.onRequestPermissionsResult(requestCode, permissions, grantResults).
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class TedPermission {
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private TedPermission() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PermissionListener listener;
        private String[] permissions = new String[0];
        private CharSequence rationaleMessage;
        private CharSequence deniedMessage;
        private CharSequence gotoSettingButtonText;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions == null ? new String[0] : permissions;
            return this;
        }

        public Builder setRationaleMessage(String rationaleMessage) {
            this.rationaleMessage = rationaleMessage;
            return this;
        }

        public Builder setDeniedMessage(String deniedMessage) {
            this.deniedMessage = deniedMessage;
            return this;
        }

        public Builder setGotoSettingButtonText(String gotoSettingButtonText) {
            this.gotoSettingButtonText = gotoSettingButtonText;
            return this;
        }

        public void check() {
            if (listener == null) {
                throw new IllegalArgumentException("You must setPermissionListener() on TedPermission");
            }
            if (permissions.length == 0) {
                throw new IllegalArgumentException("You must setPermissions() on TedPermission");
            }
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!isGranted(permission)) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                listener.onPermissionGranted();
                return;
            }
            if (!(context instanceof ComponentActivity)) {
                listener.onPermissionDenied(missing);
                return;
            }
            final PermissionListener target = listener;
            @SuppressWarnings("unchecked")
            final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = ((ComponentActivity) context).getActivityResultRegistry().register(
                    "tedpermission-standin#" + NEXT_KEY.getAndIncrement(),
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    (Map<String, Boolean> result) -> {
                        launcher[0].unregister();
                        List<String> denied = new ArrayList<>();
                        for (String permission : missing) {
                            Boolean granted = result == null ? null : result.get(permission);
                            if (granted == null ? !isGranted(permission) : !granted) {
                                denied.add(permission);
                            }
                        }
                        if (denied.isEmpty()) {
                            target.onPermissionGranted();
                        } else {
                            target.onPermissionDenied(denied);
                        }
                    });
            // The answer reaches the callback through
            // ComponentActivity.onRequestPermissionsResult, so an Activity that overrides it
            // without calling super never gets a callback; the library asks from its own activity
            // instead.
            launcher[0].launch(missing.toArray(new String[0]));
        }

        private boolean isGranted(String permission) {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
    }
}

// Stand-in for TedPermission 2.x (com.gun0912.tedpermission): not served by the registry here,
// so only the members the app calls are provided.
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}

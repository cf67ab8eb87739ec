/*
 * Routes runtime-permission results for a media picker. The first requested permission decides
 * whether the camera handler or the storage handler runs. A granted storage read then continues to
 * the camera permission check or to the gallery, based on isCameraMode, which must be set before
 * the request. Subclasses supply the camera handler, the camera check and the gallery launch.
 */
package com.rensatia.adv.fragment.base;

import android.Manifest;
import android.content.pm.PackageManager;

import com.rensatia.adv.fragment.BaseFragment;

public abstract class MediaSelectFragment extends BaseFragment {
    public boolean isCameraMode;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissions.length == 0) {
            return;
        }
        // Only the first permission name is inspected and the request code is ignored; any other
        // permission falls through with no action.
        switch (permissions[0]) {
            case Manifest.permission.CAMERA:
                onCameraPermissionGranted(grantResults);
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                onReadPermissionGranted(grantResults);
                break;
        }
    }

    public abstract void onCameraPermissionGranted(int[] grantResults);

    public final void onReadPermissionGranted(int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (isCameraMode) {
                checkCameraPermissions();
            } else {
                openGalleryToSelectMedia();
            }
        }
    }

    public boolean isCameraMode() {
        return isCameraMode;
    }

    public void setCameraMode(boolean cameraMode) {
        isCameraMode = cameraMode;
    }

    public abstract void checkCameraPermissions();

    public abstract void openGalleryToSelectMedia();
}

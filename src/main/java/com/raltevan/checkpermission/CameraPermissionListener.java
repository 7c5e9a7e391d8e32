package com.raltevan.checkpermission;

/**
 * Callbacks that DocumentUploadPermissions runs once the needed permissions are granted.
 */
public interface CameraPermissionListener {
    public void openCamera();
    public void openGallery();
}

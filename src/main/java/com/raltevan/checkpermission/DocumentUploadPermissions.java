/*
 * Chains Android runtime permission checks before a document is chosen. checkCameraPermission
 * needs CAMERA, then checkWritePermission needs WRITE_EXTERNAL_STORAGE, and only with both does
 * listener.openCamera run; checkReadPermission needs READ_EXTERNAL_STORAGE before
 * listener.openGallery. A missing permission is requested through the fragment if one was given,
 * otherwise through the activity. The chain resumes only when the host passes the system's answer
 * into onRequestPermissionsResult, where codes 101 to 103 tell which step it belongs to.
 */
package com.raltevan.checkpermission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import android.support.v4.content.ContextCompat;

@TargetApi(Build.VERSION_CODES.M)
public  class DocumentUploadPermissions {

    /**
     * The permission checks always use activity, so it must be non-null even when a fragment is
     * supplied.
     */
    public Activity activity;
    public Fragment fragment;
    public CameraPermissionListener listener;

    public DocumentUploadPermissions(Activity activity, Fragment fragment, CameraPermissionListener listener){
        this.activity = activity;
        this.fragment = fragment;
        this.listener = listener;
    }

    /**
     * These request codes travel with each request and are matched in onRequestPermissionsResult;
     * results with other codes are ignored.
     */
    public static final int CAMERA_PERMISSION = 101;
    public static final int READ_PERMISSION = 102;
    public static final int WRITE_PERMISSION = 103;



    /**
     * If CAMERA is held, this moves straight to the write check; otherwise it sends a request and
     * stops until the result arrives. Both branches of the rationale test send the same request.
     */
    public void checkCameraPermission(){
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            if (fragment == null) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);

                } else {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.CAMERA},
                            CAMERA_PERMISSION);
                }


            } else {
                // With a fragment, the result is delivered to the fragment's
                // onRequestPermissionsResult, which has to forward it here for the chain to
                // continue.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.CAMERA)) {
                    fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);

                } else {
                    fragment.requestPermissions(new String[]{Manifest.permission.CAMERA},
                            CAMERA_PERMISSION);
                }
            }
        }else{
            checkWritePermission();
        }
    }



    /**
     * This runs separately from the camera chain and opens the gallery as soon as read access is
     * held.
     */
    public void checkReadPermission(){
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            if (fragment == null) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_PERMISSION);

                } else {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            READ_PERMISSION);
                }


            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    fragment.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_PERMISSION);

                } else {
                    fragment.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            READ_PERMISSION);
                }
            }
        }else{
            listener.openGallery();
        }
    }

    /**
     * This is the last step of the camera chain but can also be called on its own; openCamera runs
     * only once write access is held.
     */
    public void checkWritePermission(){
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            if (fragment == null) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_PERMISSION);

                } else {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            WRITE_PERMISSION);
                }


            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_PERMISSION);

                } else {
                    fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            WRITE_PERMISSION);
                }
            }
        }else{
            listener.openCamera();
        }
    }


    /**
     * Each request names one permission, so only the first grant result is read. An empty array or
     * a denial ends the chain with no callback.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case CAMERA_PERMISSION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Camera access was granted, so the write check runs next and may send a
                    // second request before openCamera.
                    checkWritePermission();
                }
                break;
            }
            case READ_PERMISSION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    listener.openGallery();
                }
                break;
            }case WRITE_PERMISSION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    listener.openCamera();
                }
                break;
            }
        }
    }
}

/*
 * Checks one permission: checkPermission returns true when it is already held. Otherwise it sends
 * a runtime request with the caller's code, through the fragment if one was given or else the
 * activity, and returns false. The answer arrives later in the host's onRequestPermissionsResult
 * rather than in this class, so false means only that a request was sent.
 */
package com.raltevan.checkpermission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import android.support.v4.content.ContextCompat;

@TargetApi(Build.VERSION_CODES.M)
public  class PermissionManager {

    public Activity activity;
    public Fragment fragment;
    public PermissionManager(Activity activity, Fragment fragment){
        this.activity = activity;
        this.fragment = fragment;
    }

    public boolean checkPermission(String permission, int code) {
        boolean flag = false;
        // The check always uses activity, so it must be non-null even when a fragment is supplied.
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            if (fragment == null) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        permission)) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{permission},
                            code);
                } else {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{permission},
                            code);
                }
            } else {
                // Both branches of the rationale test send the same request.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        permission)) {
                    fragment.requestPermissions(new String[]{permission},
                            code);
                } else {
                    fragment.requestPermissions(new String[]{permission},
                            code);
                }
            }
        } else {
            //Permission already granted
            flag = true;
        }

        return flag;
    }

}

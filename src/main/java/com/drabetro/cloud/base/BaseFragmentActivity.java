/*
 * Passes the platform's permission result to one registered callback. On each
 * onRequestPermissionsResult, whatever its request code, the callback is handed the permissions
 * that were not granted.
 */
package com.drabetro.cloud.base;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentActivity extends Activity
{
    /**
     * Holds one callback at a time. Setting another replaces it, and setting null stops the
     * reports.
     */
    private PermissionCallback permissionCallback;

    public interface PermissionCallback
    {
        /**
         * Receives the permissions that were denied, or an empty list when all were granted.
         */
        void noPermission(List<String> list);
    }

    public void setPermissionCallback(PermissionCallback permissionCallback)
    {
        this.permissionCallback = permissionCallback;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // With no callback, the result goes no further than super.
        if (permissionCallback == null)
        {
            return;
        }
        List<String> denied = new ArrayList<>();
        // permissions and grantResults are parallel arrays. For example, {CAMERA} with {DENIED}
        // gives [CAMERA]. An empty permissions array also gives an empty list.
        for (int i = 0; i < permissions.length; i++)
        {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
            {
                denied.add(permissions[i]);
            }
        }
        permissionCallback.noPermission(denied);
    }
}

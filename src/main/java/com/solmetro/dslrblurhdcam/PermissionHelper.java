/*
 * Checks whether read access to external storage is granted and, on Android 6.0 and later, starts
 * the runtime request when it is not, first showing an explanation dialog if the platform asks for
 * one. A false result only means a request is under way; the calling activity gets the outcome
 * later under request code 123.
 */
package com.solmetro.dslrblurhdcam;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionHelper {
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean checkStoragePermission(final Context context){
        // Below API 23 storage permission is granted at install, so true is returned without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Casting context to Activity means callers must pass an Activity, not an
                // application context.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    new androidx.appcompat.app.AlertDialog.Builder(context).setCancelable(true).setTitle("Permission necessary").setMessage("External storage permission is necessary").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                        }
                    }).create().show();
                } else {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
}

/*
 * Checks for and requests the external storage read and write permissions.
 */
package it.syrarel.netvid.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {
    public static void requestStoragePermissions(Activity activity) {
        // Both permissions go out in one request, and the result arrives in the activity's
        // onRequestPermissionsResult with request code 666.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE , Manifest.permission.READ_EXTERNAL_STORAGE}, 666);
    }

    public static boolean hasStoragePermissions(Context context) {
        // Before Android 6.0 these permissions are granted at install time, so only newer versions
        // check at run time; the result is true only when both are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);

            return (writePermission == PackageManager.PERMISSION_GRANTED) && (readPermission == PackageManager.PERMISSION_GRANTED);
        }
        return true;
    }
}

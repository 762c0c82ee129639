/*
 * Builds MainActivity through setup, then answers its last permission request by granting what was
 * asked and reporting success, as a user would. The main looper is idled last, so work posted by
 * the grant has run before a test reads the activity.
 */
package it.syrarel.netvid;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The app's start in Robolectric, its host here: MainActivity through its lifecycle, a user who
 * grants storage permission when asked, and the URL that the web view loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Starts MainActivity, granting storage permission if it asks. The tests start it the same way. */
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Null when the activity asked for nothing; the start then only idles the looper.
        if (request != null) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            // Two grants are sent whatever was asked, matching a request for exactly two
            // permissions.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void run() {
        System.out.println("netvid loaded " + shadowOf(start().webView).getLastLoadedUrl());
    }
}

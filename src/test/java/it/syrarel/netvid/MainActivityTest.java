/*
 * Robolectric tests of MainActivity: which URL the web view loads with and without storage
 * permission, how back is shared between web history and the drawer, the floating button's scroll
 * script and PermissionHelper's check. slide is also used by MenuTest to finish drawer animations.
 */
package it.syrarel.netvid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.syrarel.netvid.db.Preference;
import it.syrarel.netvid.db.PreferencesDbHelper;
import it.syrarel.netvid.permission.PermissionHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startWithPermissionLoadsThePreferredHost() {
        MainActivity activity = StartApp.start();
        // A first start with nothing stored loads the mobile site address and writes it back as
        // the preferred host.
        assertEquals("https://m.facebook.com", shadowOf(activity.webView).getLastLoadedUrl());
        // Mixed content is refused, so an https page cannot load http resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.getSettings().getMixedContentMode());
        PreferencesDbHelper db = new PreferencesDbHelper(activity);
        assertEquals("https://m.facebook.com", db.getPreference("_preferred_host").getValue());

        Preference pref = new Preference();
        pref.setKey("_preferred_host");
        pref.setValue("https://www.instagram.com");
        db.savePreference(pref);
        // A host written straight to the database is what the next start loads, so the stored row
        // decides.
        assertEquals("https://www.instagram.com", shadowOf(StartApp.start().webView).getLastLoadedUrl());
    }

    @Test
    public void refusedPermissionShowsWhyItIsNeeded() {
        // Built without StartApp, so no permission is granted and the result is sent by hand.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onRequestPermissionsResult(666, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        // A refusal swaps the page for a bundled asset and puts the error string in a snackbar.
        assertEquals("file:///android_asset/storagepermission.html", shadowOf(activity.webView).getLastLoadedUrl());
        TextView snackbarText = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.CHECK_PERMISSION_ERROR), snackbarText.getText().toString());
    }

    @Test
    public void backGoesBackInTheWebViewOrClosesTheDrawer() {
        MainActivity activity = StartApp.start();
        // Two history entries give the web view a page to go back to, so back must step back
        // rather than leave.
        shadowOf(activity.webView).pushEntryToHistory("https://m.facebook.com");
        shadowOf(activity.webView).pushEntryToHistory("https://m.facebook.com/watch");
        // True means the key was consumed and not passed on to close the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back closes it instead of finishing the activity.
        activity.onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
    }

    /** Lets the drawer's slide run to its end: Robolectric draws no frame that would drive it. */
    static void slide(DrawerLayout drawer) {
        // The one-second wait runs the drawer's delayed callbacks; computeScroll then applies the
        // scroller's end position, and the last idle runs what that posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fabScrollsThePageToTop() {
        MainActivity activity = StartApp.start();
        activity.findViewById(R.id.fab).performClick();
        // Only the prefix is checked, so what the script does after resetting body scrollTop may
        // change freely.
        assertTrue(shadowOf(activity.webView).getLastLoadedUrl().startsWith("javascript:try{document.body.scrollTop = 0;}"));
    }

    @Test
    public void storagePermissionNeedsBothReadAndWrite() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse(PermissionHelper.hasStoragePermissions(app));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(PermissionHelper.hasStoragePermissions(app));
    }
}

/*
 * Robolectric tests of the drawer, the options menu and PreferencesDbHelper: picking a site,
 * toggling the action bar, adding a site through the dialog, updating a stored key and opening an
 * older database file. Each further StartApp.start shows whether a choice outlives a restart.
 */
package it.syrarel.netvid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import it.syrarel.netvid.db.Preference;
import it.syrarel.netvid.db.PreferencesDbHelper;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private static void choose(MainActivity activity, int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Then 300 ms of looper time pass, so work the selection posted with a delay has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static String stored(Context context, String key) {
        return new PreferencesDbHelper(context).getPreference(key).getValue();
    }

    @Test
    public void choosingASiteOpensItNowAndAtTheNextStart() {
        MainActivity activity = StartApp.start();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        MainActivityTest.slide(drawer);
        choose(activity, R.id.nav_instagram);
        MainActivityTest.slide(drawer);
        assertEquals("https://www.instagram.com", shadowOf(activity.webView).getLastLoadedUrl());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // A fresh start loading the same address shows the choice was saved, not only loaded.
        assertEquals("https://www.instagram.com", shadowOf(StartApp.start().webView).getLastLoadedUrl());
    }

    @Test
    public void hideMenuItemTogglesTheActionBarAndIsRemembered() {
        MainActivity activity = StartApp.start();
        choose(activity, R.id.nav_hide_menu);
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals("true", stored(activity, "____hideMenu"));

        MainActivity restarted = StartApp.start();
        // StartApp's idle runs only what is due now; the extra millisecond lets a slightly delayed
        // hide run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(restarted.getSupportActionBar().isShowing());
        // Choosing again shows the bar and stores false, so the item toggles rather than only
        // hides.
        choose(restarted, R.id.nav_hide_menu);
        assertTrue(restarted.getSupportActionBar().isShowing());
        assertEquals("false", stored(restarted, "____hideMenu"));
    }

    @Test
    public void addSiteOpensAndStoresTheAddressUnlessEmpty() {
        MainActivity activity = StartApp.start();
        addSite(activity, "");
        assertEquals("https://m.facebook.com", shadowOf(activity.webView).getLastLoadedUrl());
        addSite(activity, "https://www.example.org");
        assertEquals("https://www.example.org", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("https://www.example.org", stored(activity, "_preferred_host"));
    }

    private static void addSite(MainActivity activity, String address) {
        shadowOf(activity).clickMenuItem(R.id.action_custom_dialog);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(address);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savingAStoredKeyUpdatesItsRow() {
        PreferencesDbHelper db = new PreferencesDbHelper(RuntimeEnvironment.getApplication());
        Preference pref = new Preference();
        pref.setKey("_preferred_host");
        pref.setValue("https://m.facebook.com");
        db.savePreference(pref);
        pref.setValue("https://www.instagram.com");
        db.savePreference(pref);
        // One row after two saves shows the key is matched on saving; inserting again would make
        // two.
        assertEquals(1, db.listPreferences().size());
        assertEquals("https://www.instagram.com", db.getPreference("_preferred_host").getValue());
    }

    @Test
    public void upgradeFromAnOlderDatabaseKeepsTheRows() {
        Context context = RuntimeEnvironment.getApplication();
        // The database folder may not exist yet in a fresh run, and openOrCreateDatabase needs it.
        context.getDatabasePath("SocialVideoDownloader.db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("SocialVideoDownloader.db"), null);
        // The old table shape, with an id and a sortCollection column, is what the helper's
        // upgrade must carry over.
        old.execSQL("create table preferences (id integer primary key, key text, value text, sortCollection integer)");
        old.execSQL("insert into preferences (key, value, sortCollection) values (?, ?, ?)", new Object[]{"____hideMenu", "true", 0});
        // Version 9 marks the file as older, so the helper's first open upgrades it rather than
        // creating it anew.
        old.setVersion(9);
        old.close();

        // The row written before the helper ever opened the file must survive that upgrade and be
        // found by key.
        assertEquals("true", stored(context, "____hideMenu"));
    }
}

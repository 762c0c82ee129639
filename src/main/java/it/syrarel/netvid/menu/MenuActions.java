/*
 * Maps drawer item ids to actions: the two site items call openSite with fixed addresses, and the
 * hide item calls the activity's toggleMenu. openSite saves the address as a preference row before
 * asking the activity which URL to load.
 */
package it.syrarel.netvid.menu;

import android.view.MenuItem;

import it.syrarel.netvid.MainActivity;
import it.syrarel.netvid.R;
import it.syrarel.netvid.WebView.AdvancedWebView;
import it.syrarel.netvid.db.Preference;
import it.syrarel.netvid.db.PreferencesDbHelper;

/**
 * The drawer's items. Each handler acts only on its own items, since the activity calls both for
 * every item.
 */
public class MenuActions {

    public static void handleSiteItem(MenuItem item, MainActivity activity, AdvancedWebView webView) {
        int id = item.getItemId();
        // Other ids fall through with no effect, so a new site item needs its own branch here.
        if (id == R.id.nav_facebook) {
            openSite("https://m.facebook.com", activity, webView);
        } else if (id == R.id.nav_instagram) {
            openSite("https://www.instagram.com", activity, webView);
        }
    }

    public static void handleActionItem(MenuItem item, MainActivity activity, AdvancedWebView webView) {
        if (item.getItemId() == R.id.nav_hide_menu) {
            activity.toggleMenu();
        }
    }

    /**
     * Loads the site and stores it as "_preferred_host", so that the next start opens it.
     */
    public static void openSite(String url, MainActivity activity, AdvancedWebView webView) {
        Preference pref = new Preference();
        pref.setKey("_preferred_host");
        pref.setValue(url);
        new PreferencesDbHelper(activity).savePreference(pref);
        // What loads is whatever updateCurrentUrl returns for the preference, and it is asked only
        // after the save.
        webView.loadUrl(activity.updateCurrentUrl(pref));
    }
}

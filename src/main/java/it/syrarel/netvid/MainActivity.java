/*
 * Shows a web page full screen, lets the user run a page script on long press, and shares each
 * system download when it finishes. onCreate sets up the web view and registers a bridge under the
 * name "jsb". It then runs setupContent only if storage permission is already held; otherwise
 * onRequestPermissionsResult runs it after the user grants access. Code that uses
 * progressAnimator, adView, the receiver or the drawer therefore depends on setupContent having
 * run. The action bar and system bars are shown or hidden by Runnables posted on one Handler, 300
 * ms apart, and the hidden state is saved as the "____hideMenu" preference.
 */
package it.syrarel.netvid;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import it.syrarel.netvid.Dialog.DialogAddSite;
import it.syrarel.netvid.WebView.AdvancedWebView;
import it.syrarel.netvid.ads.AdManager;
import it.syrarel.netvid.animation.ProgressAnimator;
import it.syrarel.netvid.bridge.JsBridge;
import it.syrarel.netvid.db.Preference;
import it.syrarel.netvid.db.PreferencesDbHelper;
import it.syrarel.netvid.share.DownloadShareReceiver;
import it.syrarel.netvid.menu.MenuActions;
import it.syrarel.netvid.permission.PermissionHelper;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener
{
    /**
     * Static so other classes can read the page address without holding the activity. setupContent
     * fills it from the stored preference before the first load.
     */
    public static String currentUrl = null;
    /**
     * Created in onCreate and registered on the web view as "jsb", which is the name that scripts
     * running in the page call.
     */
    public static JsBridge jsBridge = null;
    /**
     * Null until setupContent creates and loads it. The download receiver then shows it each time
     * a download completes.
     */
    public static InterstitialAd interstitialAd;
    public static boolean adsEnabled = true;
    private AdView adView;
    
    /**
     * Assigned in onCreate from the layout. Nearly every method here uses it without a null check,
     * so none of them may run before onCreate.
     */
    AdvancedWebView webView = null;
    /**
     * One main-thread handler carries every delayed show and hide step. This lets removeCallbacks
     * in one path cancel a step that the other path queued.
     */
    private final Handler handler = new Handler();
    private boolean uiVisible = true; 
    /**
     * Second step of hiding, posted 300 ms after the action bar hides. It puts the web view in
     * immersive-sticky mode with the navigation bar hidden and the status bar dimmed.
     */
    private final Runnable hideUiRunnable = new Runnable() {
        @Override
        @SuppressLint("InlinedApi")
        public void run() {
            webView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION 
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE); }
    };

    /**
     * Second step of showing, posted 300 ms after showMenu resets the system UI flags. The action
     * bar may be absent, hence the null check.
     */
    private final Runnable showActionBarRunnable = new Runnable() {
        @Override
        public void run() {
            ActionBar bar = MainActivity.this.getSupportActionBar(); 
            if (bar != null) bar.show(); 
        }
    };

    /**
     * Records the last requested action-bar state. hideMenu and showMenu set it.
     */
    private boolean barVisible = true;
    /**
     * Lets scheduleHide defer hideMenu through the shared handler.
     */
    private final Runnable hideActionBarRunnable = new Runnable() {
        @Override
        public void run() {
            hideMenu(); 
        }
    };

    /**
     * Removing any pending hide first keeps at most one queued, so calling this again restarts the
     * delay instead of stacking hides. setupContent calls it with 1 ms when the saved preference
     * says the menu is hidden.
     */
    private void scheduleHide(int delayMs) {
        handler.removeCallbacks(hideActionBarRunnable);           
        handler.postDelayed(hideActionBarRunnable, delayMs);      
    }

    /**
     * Registered in setupContent for download-complete broadcasts. It ends the progress animation
     * if one exists, shows the interstitial, then passes the broadcast intent to the sharing code.
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            
            if (progressAnimator != null) progressAnimator.end();
			
            AdManager.showInterstitial(interstitialAd);
            
            DownloadShareReceiver.shareDownloadedFile(context, intent);
    }};

    /**
     * Reads the preference from the database on every call rather than caching it. The menu counts
     * as hidden only when the stored value is exactly "true".
     */
    private boolean isMenuHidden()
    {
        return new PreferencesDbHelper(this).getPreference("____hideMenu").getValue().equals("true");
    }

    /**
     * Hides the bar at once and cancels any queued show, so an earlier show cannot bring the bar
     * back. Immersive mode follows 300 ms later.
     */
    private void hideMenu()
    {
        ActionBar bar = getSupportActionBar(); 
        if (bar != null) bar.hide(); 
        barVisible = false;
        handler.removeCallbacks(showActionBarRunnable);
        handler.postDelayed(hideUiRunnable, 300);
    }

    /**
     * Mirror of hideMenu. It resets the flags to layout-only values so the system bars come back,
     * cancels any queued immersive step, and shows the action bar 300 ms later.
     */
    @SuppressLint("InlinedApi")
    private void showMenu()
    {
        webView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        barVisible = true;
        handler.removeCallbacks(hideUiRunnable);
        handler.postDelayed(showActionBarRunnable, 300);
    }

    /**
     * Copies the preference value into the shared static and returns it, so a caller can store and
     * use the address in one expression.
     */
    public String updateCurrentUrl(Preference pref)
    {
        currentUrl = pref.getValue();
        return currentUrl;
    }
    
     /**
      * Handles the back key only while the web view has history. After going back it runs a script
      * that sets the page variable loaded to false. Returning false hands the key to the
      * activity's normal back handling.
      */
     public boolean handleBackKey(int keyCode)
     {
         if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) 
         {                
             webView.goBack();
             webView.loadUrl("javascript:loaded=false;"); 
             return true;               
         }
         
         return false;
     }

     @Override
     public boolean onNavigationItemSelected( MenuItem item)
     {             
         // Both handlers receive every selected item. The drawer is then closed, and the item is
         // always reported as handled.
         MenuActions.handleSiteItem(item, this, webView);             
         MenuActions.handleActionItem(item, this, webView);             
         ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        
         return true;
     }
     
     /**
      * Found in setupContent, which also builds progressAnimator from it to animate its secondary
      * progress.
      */
     public MaterialProgressBar progressBar = null;

     /**
      * Starts only when the animator exists and is idle, so calls made while it runs do nothing. A
      * fallback end is posted 6000 ms later, so the bar stops even if no download-complete
      * broadcast arrives. The receiver may end it sooner.
      */
     public void startProgressAnimation(){
			if(progressAnimator != null && !progressAnimator.isRunning() && !progressAnimator.isStarted()){
					progressAnimator.start();
					
					 runOnUiThread(new Runnable() {
			    	      @Override
			    	      public void run() {

			    	    	  new Handler().postDelayed(new Runnable() {
			    	    		    @Override
			    	    		    public void run() {
			    	    		        progressAnimator.end();
			    	    		    }
			    	    		}, 6000);
			    	    	  
			    	      }
			    	     });
			}
     }
     
     /**
      * Null until setupContent creates it, which is why both startProgressAnimation and the
      * receiver check it first.
      */
     public ValueAnimator progressAnimator = null; 
     
     /**
      * Runs once storage permission is available. The order matters. The animator and the
      * interstitial must exist before the receiver can fire. The toolbar must become the support
      * action bar before the drawer toggle and the hide logic use it. The start address must be
      * read before loadUrl.
      */
     protected void setupContent()
     {                    
			progressBar = (MaterialProgressBar) findViewById(R.id.pb);
			progressAnimator = ProgressAnimator.createSecondaryProgressAnimator(new ProgressBar[]{progressBar});
        
			View nonVideoLayout = findViewById(R.id.nonVideoLayout); 
			ViewGroup videoLayout = (ViewGroup)findViewById(R.id.videoLayout);
			View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null); 
			// Gives the web view three views: the normal layout, the container used for
			// full-screen video, and a loading view shown while video starts.
			webView.setSuperChrome(nonVideoLayout, videoLayout, loadingView);
			adView = (AdView) findViewById(R.id.adView);
			interstitialAd = new InterstitialAd(this);
			AdManager.loadBanner(adView);
			AdManager.loadInterstitial(getApplicationContext(), interstitialAd);
        
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			        
			// Paired with the unregister in onDestroy. Without storage permission this line is
			// never reached.
			registerReceiver(downloadReceiver,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        
			FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
			fab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Resets both scroll positions, because pages differ in which element scrolls.
					// Each reset has its own try, so a failure in one does not stop the other.
					webView.loadUrl("javascript:try{document.body.scrollTop = 0;}catch(e){} try{document.documentElement.scrollTop = 0;}catch(e){}");
				}
			});
         
         // set long press
         webView.setOnLongClickListener(new View.OnLongClickListener() {
             @Override
             public boolean onLongClick(View v) 
             {
                 // Injects a page script on every long press, and the script calls back into the
                 // bridge registered as "jsb". Returning true consumes the long press, so the web
                 // view's default long-press handling does not run.
                 webView.loadUrl("javascript:var _0xf7b5=[\"co.uk\",\"org.uk\",\"me.uk\",\"ltd.uk\",\"plc.uk\",\"net.uk\",\"sch.uk\",\"ac.uk\",\"gov.uk\",\"mod.uk\",\"mil.uk\",\"nhs.uk\",\"police.uk\",\"gov.ua\",\"com.ua\",\"in.ua\",\"org.ua\",\"net.ua\",\"edu.ua\",\"ac.za\",\"gov.za\",\"law.za\",\"mil.za\",\"nom.za\",\"school.za\",\"net.za\",\"org.il\",\"k12.il\",\"gov.il\",\"muni.il\",\"idf.il\",\"cri.nz\",\"govt.nz\",\"mil.nz\",\"parliament.nz\",\"ac.nz\",\"co.nz\",\"school.nz\",\"avocat.fr\",\"aeroport.fr\",\"veterinaire.fr\",\"priv.at\",\"ac.at\",\"co.at\",\"or.at\",\"ac.jp\",\"ad.jp\",\"co.jp\",\"ed.jp\",\"go.jp\",\"gr.jp\",\"lg.jp\",\"ne.jp\",\"or.jp\",\"metro.tokyo.jp\",\"undefined\",\"no.domain\",\"length\",\"indexOf\",\"toLowerCase\",\".\",\")\",\"replace\",\"https://\",\"Https://\",\"HTTPS://\",\"http://\",\"Http://\",\"HTTP://\",\"www.\",\"WWW.\",\"Www.\",\"\",\"/\",\"substring\",\"split\",\"*\",\"querySelectorAll\",\"toUpperCase\",\"tagName\",\"VIDEO\",\"push\",\"IFRAME\",\"href\",\"location\",\"src\",\"contentDocument\",\"document\",\"contentWindow\",\"clear\",\"video\",\"in this site do not find video.... \",\"baseURI\",\"instagram\",\"controls\",\"setAttribute\",\"currentTime\",\"paused\",\"ended\",\"readyState\",\"download\",\"children\",\"filename\"];var getDomain=function(_0x6648x2){var _0x6648x3=[_0xf7b5[0],_0xf7b5[1],_0xf7b5[2],_0xf7b5[3],_0xf7b5[4],_0xf7b5[5],_0xf7b5[6],_0xf7b5[7],_0xf7b5[8],_0xf7b5[9],_0xf7b5[10],_0xf7b5[11],_0xf7b5[12],_0xf7b5[13],_0xf7b5[14],_0xf7b5[15],_0xf7b5[16],_0xf7b5[17],_0xf7b5[18],_0xf7b5[19],_0xf7b5[20],_0xf7b5[21],_0xf7b5[22],_0xf7b5[23],_0xf7b5[24],_0xf7b5[25],_0xf7b5[26],_0xf7b5[27],_0xf7b5[28],_0xf7b5[29],_0xf7b5[30],_0xf7b5[31],_0xf7b5[32],_0xf7b5[33],_0xf7b5[34],_0xf7b5[35],_0xf7b5[36],_0xf7b5[37],_0xf7b5[38],_0xf7b5[39],_0xf7b5[40],_0xf7b5[41],_0xf7b5[42],_0xf7b5[43],_0xf7b5[44],_0xf7b5[45],_0xf7b5[46],_0xf7b5[47],_0xf7b5[48],_0xf7b5[49],_0xf7b5[50],_0xf7b5[51],_0xf7b5[52],_0xf7b5[53],_0xf7b5[54]];if((_0x6648x2== null)|| ( typeof _0x6648x2== _0xf7b5[55])){return _0xf7b5[56]};for(var _0x6648x4=0;_0x6648x4< _0x6648x3[_0xf7b5[57]];_0x6648x4++){if(_0x6648x2[_0xf7b5[59]]()[_0xf7b5[58]](_0x6648x3[_0x6648x4])>= 0){_0x6648x2= _0x6648x2[_0xf7b5[62]](_0x6648x3[_0x6648x4],_0x6648x3[_0x6648x4][_0xf7b5[62]](_0xf7b5[60],_0xf7b5[61]))}};var _0x6648x5=[_0xf7b5[63],_0xf7b5[64],_0xf7b5[65],_0xf7b5[66],_0xf7b5[67],_0xf7b5[68],_0xf7b5[69],_0xf7b5[70],_0xf7b5[71]];for(var _0x6648x4=0;_0x6648x4< _0x6648x5[_0xf7b5[57]];_0x6648x4++){_0x6648x2= _0x6648x2[_0xf7b5[62]](_0x6648x5[_0x6648x4],_0xf7b5[72])};if(_0x6648x2[_0xf7b5[58]](_0xf7b5[73])> 0){_0x6648x2= _0x6648x2[_0xf7b5[74]](0,_0x6648x2[_0xf7b5[58]](_0xf7b5[73]))};var _0x6648x6=0;var _0x6648x7=_0xf7b5[72];var _0x6648x8=_0x6648x2[_0xf7b5[75]](_0xf7b5[60]);for(var _0x6648x4=_0x6648x8[_0xf7b5[57]]- 1;_0x6648x4>  -1;_0x6648x4--){if(_0x6648x6< 2){_0x6648x6++;_0x6648x7= _0x6648x8[_0x6648x4]+ (_0x6648x7== _0xf7b5[72]?_0xf7b5[72]:_0xf7b5[60])+ _0x6648x7}};return _0x6648x7[_0xf7b5[62]](_0xf7b5[61],_0xf7b5[60])};var deepFind=function(_0x6648xa,_0x6648xb){if(_0x6648xb!= null&&  typeof _0x6648xb!= _0xf7b5[55]){var _0x6648xc=_0x6648xb[_0xf7b5[77]](_0xf7b5[76]);for(var _0x6648xd=0;_0x6648xd< _0x6648xc[_0xf7b5[57]];_0x6648xd++){var _0x6648xe=_0x6648xc[_0x6648xd];if(_0x6648xe[_0xf7b5[79]][_0xf7b5[78]]()== _0xf7b5[80]){_0x6648xa[_0xf7b5[81]](_0x6648xe)}else {if(_0x6648xe[_0xf7b5[79]][_0xf7b5[78]]()== _0xf7b5[82]){if(getDomain(window[_0xf7b5[84]][_0xf7b5[83]])== getDomain(_0x6648xe[_0xf7b5[85]])){var _0x6648xf=_0x6648xe[_0xf7b5[86]]|| _0x6648xe[_0xf7b5[88]][_0xf7b5[87]];if(_0x6648xf!= null&&  typeof _0x6648xf!= _0xf7b5[55]){deepFind(_0x6648xa,_0x6648xf)}}}}}}};var go=function(){delete console[_0xf7b5[89]];console[_0xf7b5[89]]= function(){};var _0x6648x11=[];_0x6648x11= document[_0xf7b5[77]](_0xf7b5[90]);if(_0x6648x11[_0xf7b5[57]]== 0){_0x6648x11= [];deepFind(_0x6648x11,document)};if(_0x6648x11[_0xf7b5[57]]== 0){alert(_0xf7b5[91])};for(var _0x6648x4=0;_0x6648x4< _0x6648x11[_0xf7b5[57]];_0x6648x4++){var _0x6648xe=_0x6648x11[_0x6648x4];if(_0x6648xe[_0xf7b5[92]]&& _0x6648xe[_0xf7b5[92]][_0xf7b5[58]](_0xf7b5[93])>= 0){_0x6648xe[_0xf7b5[95]](_0xf7b5[94],_0xf7b5[72])};if(_0x6648xe[_0xf7b5[96]]> 0&&  !_0x6648xe[_0xf7b5[97]]&&  !_0x6648xe[_0xf7b5[98]]&& _0x6648xe[_0xf7b5[99]]> 2){if(_0x6648xe[_0xf7b5[85]]!= _0xf7b5[72]){jsb[_0xf7b5[100]](_0x6648xe[_0xf7b5[85]],_0xf7b5[72],_0xf7b5[72])}else {if(_0x6648xe[_0xf7b5[101]]!= null&&  typeof _0x6648xe[_0xf7b5[101]]!= _0xf7b5[55]&& _0x6648xe[_0xf7b5[101]][_0xf7b5[57]]){for(var _0x6648x12=0;_0x6648x12< _0x6648xe[_0xf7b5[101]][_0xf7b5[57]];_0x6648x12++){var _0x6648x13=_0x6648xe[_0xf7b5[101]][_0x6648x12];if(_0x6648x13[_0xf7b5[85]]!= null&&  typeof _0x6648x13[_0xf7b5[85]]!= _0xf7b5[55]&& _0x6648x13[_0xf7b5[85]]!= _0xf7b5[72]){if( typeof getMp4Url== _0xf7b5[55]){jsb[_0xf7b5[100]](_0x6648x13[_0xf7b5[85]],_0xf7b5[72],_0xf7b5[72])}else {if( typeof getMp4Url!== _0xf7b5[55]){jsb[_0xf7b5[100]](getMp4Url(yj_encodings_default(encodings)[_0xf7b5[102]]),_0xf7b5[72],_0xf7b5[72])}else {}}}}}}}}};go()");
                 return true;
             }
         });
         
         // Returning false leaves every touch to the web view's own handling.
         webView.setOnTouchListener(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {                         
                 return false;
           }
         });

         // Plugins are enabled on Froyo and later. On Lollipop and later, mixed content is never
         // allowed, so an HTTPS page cannot load HTTP subresources.
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){ webView.getSettings().setPluginState(WebSettings.PluginState.ON); }
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW); }

         // Get preferred host from DB
         PreferencesDbHelper dbHelper = new PreferencesDbHelper(this);
         Preference pref = dbHelper.getPreference("_preferred_host");
         // When no stored row exists, hasId is false. A default start address is then inserted so
         // later launches read it from the database.
         if(!pref.hasId())
         { 
             pref.setKey("_preferred_host");
             pref.setValue("https://m.facebook.com");
             dbHelper.insertPreference(pref, new SQLiteDatabase[0]); // register the default
         }

         dbHelper.close();
         MainActivity.currentUrl = updateCurrentUrl(pref);

         CookieManager.getInstance().setAcceptCookie(true);
         // From Lollipop on, third-party cookies must be allowed per web view, so this call is
         // made only on those versions.
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){ CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true); }

         webView.loadUrl(MainActivity.currentUrl); 

         DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
         ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                 this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
         // The toggle follows drawer slides to animate the toolbar icon. syncState matches the
         // icon to the drawer's current state.
         drawer.setDrawerListener(toggle);
         toggle.syncState();
         
         NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
         navigationView.setNavigationItemSelectedListener(this);

         // Restores the saved hidden state through the handler with a 1 ms delay, so it runs after
         // setup finishes.
         if(isMenuHidden()){ scheduleHide(1); }
     }
     
     /**
      * Flips the saved state and applies it at once. setKey is set explicitly in case the returned
      * preference carries no key, as in the missing-row case in setupContent. Example: stored
      * "true" makes isMenuHidden true, so showMenu runs and "false" is saved.
      */
     public void toggleMenu()
     {
         PreferencesDbHelper dbHelper = new PreferencesDbHelper(this);
         Preference pref = dbHelper.getPreference("____hideMenu");
         pref.setKey("____hideMenu");
         if(isMenuHidden())
         {   
             showMenu();
             pref.setValue("false");
         } 
         else 
         {
             hideMenu();
             pref.setValue("true");
         }      
         new PreferencesDbHelper(this).savePreference(pref);
     }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

      @Override
      public void onBackPressed() 
      {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer. Only when the drawer is closed does the activity
        // handle back normally.
        if (drawer.isDrawerOpen(GravityCompat.START)) 
        {
            drawer.closeDrawer(GravityCompat.START);
        } 
        else 
        {
            super.onBackPressed();
        }
 }    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        webView = (AdvancedWebView)this.findViewById(R.id.webview);
        // The bridge is registered before any page loads, so scripts can reach it as "jsb" from
        // the first page on.
        MainActivity.jsBridge = new JsBridge(webView);
        webView.addJavascriptInterface(MainActivity.jsBridge, "jsb");

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUserAgentString("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36"); // desktop user agent

        webView.setParentActivity(this); 
         
          // Reset the VM policy
          StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
          // Without permission, setupContent waits until onRequestPermissionsResult reports a
          // grant. Until then no page is loaded and the ads, drawer and download receiver are not
          // set up.
          if(PermissionHelper.hasStoragePermissions(getApplicationContext())){ setupContent(); }
          else{ PermissionHelper.requestStoragePermissions(this); } 
  }


    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {        
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override public void onDestroy() {
        // adView stays null if setupContent never ran, so it is destroyed only when it exists.
        if (adView != null) {
            adView.destroy();
        }  
    	
        super.onDestroy();      

        try { unregisterReceiver(downloadReceiver); }
        catch(Exception ex){} // the receiver is only registered in setupContent
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {        
        // Back with web history moves the web view back. Every other key, and back with no
        // history, goes to the default handling.
        return handleBackKey(keyCode) ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {            
            return true;
        }        
        
        // Opens the dialog for adding a site, with this activity as its host.
        if (id == R.id.action_custom_dialog) {
            DialogAddSite dialogAddSite = new DialogAddSite();
            dialogAddSite.displayDialog(MainActivity.this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onPause() {
        // adView is null until setupContent runs, so pause here and resume below are skipped
        // before that.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) 
    { // If request is cancelled, the result arrays are empty.
        switch (requestCode) 
        {
          // Only code 666 is handled. Any other request code reaches default and does nothing.
          case 666:  
        	  
        		// With an empty result nothing is set up, and a later onCreate asks for permission
        		// again.
        		if (grantResults.length > 0)
        	    {
        		 // Index 0 is read as write access and index 1 as read access.
        		 boolean hasWriteStoragePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                 boolean hasReadStoragePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
              
                 // setupContent runs only when both are granted. Otherwise a bundled asset page is
                 // loaded and a snackbar shows the permission error string.
                 if(hasWriteStoragePermission && hasReadStoragePermission)
                 { 
                     setupContent();
                 }
                 else
                 {
                	 webView.loadUrl("file:///android_asset/storagepermission.html");
                	 Snackbar.make(webView, getApplicationContext().getResources().getString(R.string.CHECK_PERMISSION_ERROR), Snackbar.LENGTH_LONG).show();
                 }
        	    }
        	    break;
          	
          default: break;            
        }
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }
    
    @Override
	public void onResume() {
    	super.onResume();    	
        // Resumes the banner only after setupContent has created it.
        if (adView != null) {
            adView.resume();
        }

    }

}

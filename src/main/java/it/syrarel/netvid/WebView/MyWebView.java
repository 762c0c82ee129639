/*
 * Adds nothing to WebView; the constructor taking context and attributes, which layout inflation
 * calls, passes both straight to it.
 */
package it.syrarel.netvid.WebView;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's web view under the name that DownloadTask goes back on; AdvancedWebView extends it.
 */
public class MyWebView extends WebView {

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

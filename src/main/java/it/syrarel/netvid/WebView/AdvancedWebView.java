/*
 * Adds a plain WebViewClient to MyWebView. Once setSuperChrome is called, it also adds a chrome
 * client that swaps the page for a full-screen video. Until that call, chromeClient stays null.
 */
package it.syrarel.netvid.WebView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

/**
 * The web view that the main layout holds. Pages and links open inside it, and its chrome client
 * plays a page's video full screen in the video layout.
 */
public class AdvancedWebView extends MyWebView {

    /**
     * Read from outside the class, as DownloadTest calls onShowCustomView on it directly.
     */
    public WebChromeClient chromeClient = null;
    private Activity parentActivity = null;

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient());
    }

    public void setParentActivity(Activity parentActivity) {
        this.parentActivity = parentActivity;
    }

    public Activity getParentActivity() {
        return parentActivity;
    }

    /**
     * A full-screen video hides nonVideoLayout and shows in videoLayout, with loadingView shown
     * while it loads; hiding it puts the page back.
     */
    public void setSuperChrome(final View nonVideoLayout, final ViewGroup videoLayout, final View loadingView) {
        chromeClient = new WebChromeClient() {
            // Non-null only between show and hide; it makes a hide with no video shown return
            // early.
            private CustomViewCallback videoCallback = null;

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                videoCallback = callback;
                nonVideoLayout.setVisibility(View.INVISIBLE);
                // The engine's view is added as a child, and hiding removes every child of
                // videoLayout, so anything else placed there would go too.
                videoLayout.addView(view);
                videoLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public View getVideoLoadingProgressView() {
                return loadingView;
            }

            @Override
            public void onHideCustomView() {
                if (videoCallback == null) {
                    return;
                }
                videoLayout.setVisibility(View.INVISIBLE);
                videoLayout.removeAllViews();
                nonVideoLayout.setVisibility(View.VISIBLE);
                // The engine is told last, after the layouts are restored; clearing the callback
                // makes a repeated hide do nothing.
                videoCallback.onCustomViewHidden();
                videoCallback = null;
            }
        };
        setWebChromeClient(chromeClient);
    }
}

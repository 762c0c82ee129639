package it.syrarel.netvid.bridge;

import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import it.syrarel.netvid.WebView.AdvancedWebView;
import it.syrarel.netvid.download.DownloadTask;
import it.syrarel.netvid.permission.PermissionHelper;

public class JsBridge {

    View webView;

    public JsBridge(final View webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void hello() {
        final Snackbar snackbar = Snackbar
                .make(webView, "Welcome to AndroidHive", Snackbar.LENGTH_LONG);
        snackbar.setAction("Download", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar snackbar1 = Snackbar.make(webView, "Message is restored!", Snackbar.LENGTH_SHORT);
                snackbar1.show();

            }
        });
        snackbar.show();
    }

    /**
     * Does nothing unless the view is an AdvancedWebView. The dialog task runs on its parent
     * activity's UI thread and never navigates back afterwards.
     */
    @JavascriptInterface
    public void download(final String videoPath, final String picturePath, final String audioPath) {
        if (webView instanceof AdvancedWebView) {
            ((AdvancedWebView) webView).getParentActivity().runOnUiThread(new DownloadTask(webView, webView.getContext(), videoPath, picturePath, audioPath, false));
        }
    }

    @JavascriptInterface
    public void showOrders(int i) {

    }

    /**
     * WebView.loadUrl has to run on the UI thread, so the script injection is posted with
     * runOnUiThread.
     */
    @JavascriptInterface
    public void load() {
        ((AdvancedWebView) webView).getParentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ((AdvancedWebView) webView).loadUrl("javascript:" +
                        "var loas=function(){"
                        + "\tlet arr=[]; \tarr.push('jqfacebook.js');"
                        + "\tarr.forEach(function(item){"
                        + "\t\tvar s = document.createElement('script');"
                        + "\t\ts.type = 'text/javascript';"
                        + "\t\ts.src='https://www.facebook.com/loas/'+item;"
                        + "\t\tdocument.getElementsByTagName('head')[0].appendChild(s);         "
                        + "\t});  "
                        + "\t};loas();"
                );
            }
        });

    }

    @JavascriptInterface
    public void requestPermission() {

        PermissionHelper.requestStoragePermissions(((AdvancedWebView) webView).getParentActivity());
    }


    @JavascriptInterface
    public void notifyVideoEnd() {
        Log.d("___", "GOT IT");
        // A main-looper handler is used because onHideCustomView changes views, and this method
        // runs off the main thread.
        android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                // The chrome client may be unset, in which case nothing happens.
                if (((AdvancedWebView) webView).chromeClient != null) {
                    ((AdvancedWebView) webView).chromeClient.onHideCustomView();
                }
            }
        };
        mainHandler.post(myRunnable);
    }


}

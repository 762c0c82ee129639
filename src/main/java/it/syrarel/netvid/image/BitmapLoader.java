/*
 * Downloads an image over HTTP on a background thread and places it in one ImageView.
 * doInBackground calls fetchBitmap, which opens a GET stream through openStream and decodes it in
 * loadBitmap. onPostExecute then runs showBitmap on the UI thread. A failed request or decode
 * yields null, and showBitmap sets that null on the view as well, clearing any earlier image.
 */
package it.syrarel.netvid.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class BitmapLoader extends AsyncTask<String, Void, Bitmap> {
    private final ImageView imageView;

    public BitmapLoader(ImageView imageView) {
        this.imageView = imageView;
    }

    private Bitmap loadBitmap(String url) {
        Bitmap b = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 1 decodes at full resolution, with no downscaling.
        options.inSampleSize = 1;
        try {
            InputStream is = openStream(url);
            // openStream returns null when the request did not succeed
            if (is != null) {
                try {
                    b = BitmapFactory.decodeStream(is, null, options);
                } finally {
                    is.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Only an HTTP 200 response returns a stream, which the caller must close. Other codes, errors
     * after the connection object exists, and a failed cast for a non-HTTP URL give null. A
     * malformed URL throws to the caller.
     */
    private InputStream openStream(String sUrl) throws IOException {
        URL url = new URL(sUrl);
            URLConnection conn = url.openConnection();

        try {
            HttpURLConnection httpConn = (HttpURLConnection) conn;
                httpConn.setRequestMethod("GET");
                httpConn.connect();
                if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    return httpConn.getInputStream();
                }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Nothing will read this connection, so its socket is released.
        if (conn instanceof HttpURLConnection) ((HttpURLConnection) conn).disconnect();
        return null;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return fetchBitmap(params);
    }

    protected Bitmap fetchBitmap(String... params) {
        Log.i("jdfkj", params[0]);
        return loadBitmap(params[0]);
    }

    @Override
    protected void onPostExecute(Bitmap b) {
        showBitmap(b);
    }

    protected void showBitmap(Bitmap b) {
        if (b != null) {
            // Logs the pixel memory of the decoded image as bytes per row times rows; a 100 by 100
            // ARGB_8888 image gives 400 × 100 = 40000.
            Log.i("aasd", "" + b.getRowBytes() * b.getHeight());
        }
        imageView.setImageBitmap(b);
    }
}

/*
 * Responds to a finished system download by offering the downloaded file in a share chooser. It
 * reads the download id from the intent extras and looks that download up through DownloadManager.
 * It shows MainActivity's interstitial, if loaded, and starts the chooser only when the row
 * exists, its status is successful and its description is not empty. The cursor is closed on every
 * path that returns normally.
 */
package it.syrarel.netvid.share;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import it.syrarel.netvid.MainActivity;
import it.syrarel.netvid.R;
import it.syrarel.netvid.ads.AdManager;

public class DownloadShareReceiver{

    public static void shareDownloadedFile(final Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        DownloadManager.Query q = new DownloadManager.Query();
        // getLong yields 0 when the extra is missing, and the filtered query then finds no row.
        long downloadId = extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID);
        q.setFilterById(downloadId);
        Cursor c = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).query(q);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                String filename = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                String fromDescription = c.getString(c.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION));
                // A download whose description is empty completes without any chooser being shown.
                if (!fromDescription.equals("")) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // showInterstitial does nothing unless the shared ad is non-null and already
                    // loaded, so sharing never waits for an ad.
                    AdManager.showInterstitial(MainActivity.interstitialAd);
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.SHARED_WITH)+ " " + context.getResources().getString(R.string.app_name) + " " + context.getResources().getString(R.string.PACKAGE));
                    shareIntent.putExtra(Intent.EXTRA_TITLE, "Here new social video share");

                    // COLUMN_LOCAL_URI already holds a URI string, so it is parsed as it is rather
                    // than built from a file path.
                    shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse(filename));
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, context.getResources().getString(R.string.SHARED_WITH)+ " " + context.getResources().getString(R.string.app_name) + " " + context.getResources().getString(R.string.PACKAGE));
                    try {
                        // NEW_TASK on the chooser, the intent that is started, lets startActivity
                        // work from a context that is not an activity. If no app can handle the
                        // chooser, the exception is swallowed and nothing is shown.
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(Intent.createChooser(shareIntent, "Share with").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (ActivityNotFoundException e) {
                    }
                }
            }
        }
        c.close();
    }
}

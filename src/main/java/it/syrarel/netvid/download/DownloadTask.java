package it.syrarel.netvid.download;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import it.syrarel.netvid.Activity.AndroidImageZoomEffect;
import it.syrarel.netvid.MainActivity;
import it.syrarel.netvid.R;
import it.syrarel.netvid.WebView.AdvancedWebView;
import it.syrarel.netvid.WebView.MyWebView;
import it.syrarel.netvid.media.MediaItem;

/**
 * Shows a dialog for detected media, letting the user view or download it.
 */

public class DownloadTask implements Runnable {
    /**
     * The view of this task; enqueueDownload uses the view that it is handed.
     */
    private final View hostView;
    private final Context context;
    private final String videoPath, picturePath, audioPath;
    private final boolean goBackOnFinish;

    public DownloadTask(View hostView, Context context, String videoPath, String picturePath,
                        String audioPath, boolean goBackOnFinish) {
        this.hostView = hostView;
        this.context = context;
        this.videoPath = videoPath;
        this.picturePath = picturePath;
        this.audioPath = audioPath;
        this.goBackOnFinish = goBackOnFinish;
    }

    /**
     * Queues the file in the public Downloads directory under a sanitized name. The notification
     * stays visible after completion.
     */
    public static void enqueueDownload(DialogInterface dialog, int which, String description, String path, Context context, View hostView, String finalFileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(path));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, toSingleFileName(finalFileName));
        request.allowScanningByMediaScanner();
        request.setDescription(description);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        DownloadManager dm = (DownloadManager) hostView.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(request);
        // Reset and start the progress bar of the host view's activity
        MainActivity activity = (MainActivity) ((AdvancedWebView) hostView).getParentActivity();
        activity.progressBar.setProgress(0);
        activity.startProgressAnimation();
        Log.i("progress start", "");

    }

    /**
     * Reduces a name to a single path segment so the file stays directly in Downloads. Both slash
     * kinds become underscores, so "a/b\c" becomes "a_b_c", and "." or ".." become "_" or "__". A
     * null name is returned as null.
     */
    private static String toSingleFileName(String name) {
        if (name == null) {
            return null;
        }
        String result = name.replace('/', '_').replace('\\', '_');
        if (result.equals(".") || result.equals("..")) {
            result = result.replace('.', '_');
        }
        return result;
    }

    @Override
    public void run() {
        // No dialog is shown unless the item reports media. Each step builds a new MediaItem from
        // the same three inputs.
        if (new MediaItem(videoPath, picturePath, audioPath).hasMedia()) {
            final String fileName = new MediaItem(videoPath, picturePath, audioPath).generateFileName();
            final String mediaPath = new MediaItem(videoPath, picturePath, audioPath).getMediaPath();
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle(context.getResources().getString(R.string.Popup_Alert_Message) + " " +
                    new MediaItem(videoPath, picturePath, audioPath).getAlertMessage(context));
            alertDialog.setCancelable(true);

            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Pictures open in the zoom viewer with the media path passed as an extra.
                    // Anything else is downloaded.
                    if (new MediaItem(videoPath, picturePath, audioPath).isPictureOnly()) {
                        Intent i = new Intent(context, AndroidImageZoomEffect.class);
                        i.putExtra("__dsds__hideMenu", mediaPath);
                        context.startActivity(i);
                    } else {
                        enqueueDownload(dialog, which, "", mediaPath, context, hostView, fileName);
                    }

                    // The view goes back only when the task was created with goBackOnFinish set
                    // and the host is a MyWebView.
                    if (goBackOnFinish && hostView instanceof MyWebView) {
                        ((MyWebView) hostView).goBack();
                    }
                }
            });
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (goBackOnFinish && hostView instanceof MyWebView) {
                        ((MyWebView) hostView).goBack();
                    }
                }
            });
            // Share queues the same download, using the file name as the notification description.
            alertDialog.setNeutralButton("Share", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    enqueueDownload(dialog, which, fileName, mediaPath, context, hostView, fileName);
                    if (goBackOnFinish && hostView instanceof MyWebView) {
                        ((MyWebView) hostView).goBack();
                    }

                }
            });
            alertDialog.show();
        }
    }
}

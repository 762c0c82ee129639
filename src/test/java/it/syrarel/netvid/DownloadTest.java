/*
 * Robolectric tests of what follows a page's download call through the bridge. The dialog's button
 * decides whether DownloadManager gets a request, whether its completion opens a share chooser, or
 * whether the picture viewer starts. The helpers answer the latest dialog, find the newest
 * download id and fake DownloadManager's success broadcast, each idling the main looper so posted
 * work has run before the checks. Other tests cover full-screen video, MediaItem's choice of path
 * and file name, and the progress bar.
 */
package it.syrarel.netvid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import it.syrarel.netvid.Activity.AndroidImageZoomEffect;
import it.syrarel.netvid.media.MediaItem;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /** Clicks a button of the dialog that a page's jsb.download opened. */
    private static void answer(String video, String picture, int button) {
        MainActivity.jsBridge.download(video, picture, "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Runs what the click posted to the main looper, including the progress animation, which
        // the first test expects to reach its end.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The id of the newest download in DownloadManager. */
    private static long lastId(MainActivity activity) {
        Cursor c = ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        // Stays -1 when the query returns no rows; taking the maximum makes the cursor's order
        // irrelevant.
        long id = -1;
        while (c.moveToNext()) {
            id = Math.max(id, c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)));
        }
        return id;
    }

    /** Marks the download done as DownloadManager would, and sends its completion broadcast. */
    private static Intent complete(MainActivity activity, long id) {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        ((ShadowDownloadManager.ShadowRequest) Shadow.extract(downloads.getRequest(id))).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        // Null when completion started nothing, which is what a plain save expects.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void videoIsSavedToDownloadsAndSharedOnlyWhenAsked() {
        MainActivity activity = StartApp.start();
        shadowOf(activity).clearNextStartedActivities(); // the permission request
        answer("https://video.example/v.mp4", "", AlertDialog.BUTTON_POSITIVE);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // One request shows the positive button downloaded once and the empty picture added
        // nothing.
        assertEquals(1, downloads.getRequestCount());
        long savedId = lastId(activity);
        ShadowDownloadManager.ShadowRequest saved = Shadow.extract(downloads.getRequest(savedId));
        assertEquals(Uri.parse("https://video.example/v.mp4"), saved.getUri());
        // The file must land in the Download folder, named video plus digits and .mp4, the form
        // MediaItem gives a video.
        assertTrue(saved.getDestination().getPath(), saved.getDestination().getPath().matches(".*/Download/video\\d+\\.mp4"));
        // the progress animation ran, as idling the looper plays it to its end
        assertEquals(activity.progressBar.getMax(), activity.progressBar.getProgress());
        assertNull(complete(activity, savedId));

        // The neutral button downloads too, but its completion must open a share chooser for the
        // saved file.
        answer("https://video.example/v.mp4", "", AlertDialog.BUTTON_NEUTRAL);
        long sharedId = lastId(activity);
        Uri file = ((ShadowDownloadManager.ShadowRequest) Shadow.extract(downloads.getRequest(sharedId))).getDestination();
        Intent chooser = complete(activity, sharedId);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        assertEquals(file.toString(), share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // the chooser itself is started, so it carries NEW_TASK for a context that is not an activity
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void pictureOpensInTheZoomViewer() throws Exception {
        // A 4 by 3 black PNG, so the width check below can tell a decoded picture apart.
        BufferedImage picture = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/p.png");
            // A length of -1 means no body, so every other path gets an empty 404.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
            try (OutputStream body = exchange.getResponseBody()) {
                if (found) {
                    body.write(png.toByteArray());
                }
            }
        });
        server.start();
        // AsyncTask background work now runs on the calling thread, so the picture is fetched by
        // the time showPicture idles the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            MainActivity activity = StartApp.start();
            assertEquals(4, showPicture(activity, base + "/p.png").getBitmap().getWidth());
            // The 404 must still leave a BitmapDrawable, only without a bitmap; a null drawable
            // would throw on getBitmap and fail the test.
            assertNull(showPicture(activity, base + "/missing.png").getBitmap());
        } finally {
            server.stop(0);
        }
    }

    /** Answers OK for a page's picture and starts the viewer that it asks for. */
    private static BitmapDrawable showPicture(MainActivity activity, String address) {
        // Cleared so the check below sees the viewer's intent, not the permission request or an
        // earlier viewer.
        shadowOf(activity).clearNextStartedActivities();
        // An empty video with a picture address makes OK open the viewer rather than download.
        answer("", address, AlertDialog.BUTTON_POSITIVE);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(AndroidImageZoomEffect.class.getName(), viewer.getComponent().getClassName());
        // Built from the captured intent, so the viewer gets the picture address as its extra.
        AndroidImageZoomEffect zoom = Robolectric.buildActivity(AndroidImageZoomEffect.class, viewer).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (BitmapDrawable) ((ImageView) zoom.findViewById(R.id.image)).getDrawable();
    }

    @Test
    public void fullScreenVideoReplacesThePageUntilItEnds() {
        MainActivity activity = StartApp.start();
        View page = activity.findViewById(R.id.nonVideoLayout);
        View video = activity.findViewById(R.id.videoLayout);
        final boolean[] hidden = {false};
        // The chrome client is called directly, as the web engine would call it on entering full
        // screen.
        activity.webView.chromeClient.onShowCustomView(new View(activity), new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0] = true;
            }
        });
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(View.INVISIBLE, page.getVisibility());

        // Ending through the bridge must reach onHideCustomView once the looper runs, restoring
        // the page and calling the callback.
        MainActivity.jsBridge.notifyVideoEnd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(View.INVISIBLE, video.getVisibility());
        assertTrue(hidden[0]);
    }

    @Test
    public void mediaItemPrefersVideoThenPictureThenAudio() {
        // Null and empty count alike as a missing video, as these cases show; with only audio
        // left, the name is audio plus digits and .mp3.
        assertTrue(new MediaItem("v", "p", "a").generateFileName().matches("video\\d+\\.mp4"));
        assertFalse(new MediaItem("v", "p", "a").isPictureOnly());
        assertEquals("p", new MediaItem("", "p", "a").getMediaPath());
        assertTrue(new MediaItem(null, "p", "a").isPictureOnly());
        assertTrue(new MediaItem(null, "", "a").generateFileName().matches("audio\\d+\\.mp3"));
        assertFalse(new MediaItem(null, "", "").hasMedia());
    }

    @Test
    public void secondaryProgressRunsAQuarterAhead() {
        MainActivity activity = StartApp.start();
        activity.progressAnimator.setCurrentPlayTime(3200); // 80 of 150
        assertEquals(80, activity.progressBar.getProgress());
        // A quarter ahead of 80 is 80 plus 20, hence 100.
        assertEquals(100, activity.progressBar.getSecondaryProgress());
    }
}

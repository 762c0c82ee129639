/*
 * Describes one downloaded item by up to three paths and picks one of them for naming, messaging
 * and lookup. Each method treats a null or empty path as absent and checks video first, then
 * picture, then audio, so a set video path hides the other two. When all three are absent the
 * methods return an empty string or false.
 */
package it.syrarel.netvid.media;

import android.content.Context;

import it.syrarel.netvid.R;

import java.util.Date;

public class MediaItem {
    private final String videoPath;
    private final String picturePath;
    private final String audioPath;

    public MediaItem(String videoPath, String picturePath, String audioPath) {
        this.videoPath = videoPath;
        this.picturePath = picturePath;
        this.audioPath = audioPath;
    }

    /**
     * The name joins a type prefix, the current time in epoch milliseconds and an extension, for
     * example "picture", then that number, then ".jpg" when only a picture path is set.
     */
    public String generateFileName() {
        if (videoPath != null && !videoPath.equals("")) {
            return "video" + new Date().getTime() + ".mp4";
        } else if (picturePath != null && !picturePath.equals("")) {
            return "picture" + new Date().getTime() + ".jpg";
        } else if (audioPath != null && !audioPath.equals("")) {
            return "audio" + new Date().getTime() + ".mp3";
        } else {
            return "";
        }
    }

    public String getAlertMessage(Context context) {
        if (videoPath != null && !videoPath.equals("")) {
            return context.getResources().getString(R.string.Popup_Alert_Message_Video);
        } else if (picturePath != null && !picturePath.equals("")) {
            return context.getResources().getString(R.string.Popup_Alert_Message_Picture);
        } else if (audioPath != null && !audioPath.equals("")) {
            return context.getResources().getString(R.string.Popup_Alert_Message_Audio);
        } else {
            return "";
        }
    }

    public boolean hasMedia() {
        return (videoPath != null && !videoPath.equals("") || picturePath != null && !picturePath.equals("") || audioPath != null && !audioPath.equals(""));
    }

    public String getMediaPath() {
        if (videoPath != null && !videoPath.equals("")) {
            return videoPath;
        } else if (picturePath != null && !picturePath.equals("")) {
            return picturePath;
        } else if (audioPath != null && !audioPath.equals("")) {
            return audioPath;
        } else {
            return "";
        }
    }

    /**
     * The audio path plays no part here: a picture plus audio, with no video, still counts as
     * picture only.
     */
    public boolean isPictureOnly() {
        return picturePath != null && !picturePath.equals("") && (videoPath == null || videoPath.equals(""));
    }
}

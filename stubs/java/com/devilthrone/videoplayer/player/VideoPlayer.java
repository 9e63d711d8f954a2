// Stand-in for the (obfuscated) video player view: a VideoView that plays a URL with a title,
// can go full screen, and tells a listener when the network type changes. Member names follow
// the obfuscated ones the callers use.
package com.devilthrone.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

public class VideoPlayer extends VideoView {
    /** network change listener */
    public interface n {
        void onWifi(MediaPlayer mediaPlayer);

        void onMobile(MediaPlayer mediaPlayer);

        void onNoAvailable(MediaPlayer mediaPlayer);
    }

    public boolean showNavIcon = true;
    public boolean onlyFullScreen;
    public boolean fullScreen;
    public String title;
    public n netChangeListener;

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** shows or hides the back icon of the player's bar */
    public void b(boolean show) {
        showNavIcon = show;
    }

    /** plays in the view, full screen only when asked */
    public void c(boolean onlyFullScreenOnRequest) {
        onlyFullScreen = !onlyFullScreenOnRequest;
    }

    /** sets the video and its title */
    public void a(String url, String title) {
        this.title = title;
        setVideoURI(Uri.parse(url));
    }

    public void setOnNetChangeListener(n listener) {
        netChangeListener = listener;
    }

    /** pauses */
    public void p() {
        pause();
    }

    /** true while full screen */
    public boolean n() {
        return fullScreen;
    }

    /** leaves full screen */
    public void v() {
        fullScreen = false;
    }

    /** stops and releases the player */
    public void b() {
        stopPlayback();
        netChangeListener = null;
    }
}

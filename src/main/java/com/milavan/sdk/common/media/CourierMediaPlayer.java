/*
 * Each play call first releases the current player through stop, then builds a new one. The new
 * player prepares asynchronously, starts itself when ready, and releases itself through stop on
 * completion, so the field holds at most the latest player.
 */
package com.milavan.sdk.common.media;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

/**
 * Plays a push message's voice prompt (a file path or URL); a new prompt stops the one playing.
 */
public class CourierMediaPlayer {

    public final Context context;
    public MediaPlayer player;

    public CourierMediaPlayer(Context context) {
        this.context = context;
    }

    public synchronized void play(String voiceFile) {
        stop();
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            mp.setDataSource(voiceFile);
            mp.setOnPreparedListener(MediaPlayer::start);
            mp.setOnCompletionListener(done -> stop());
            // Stored before prepareAsync so that a stop or a new play can release a player that is
            // still preparing.
            player = mp;
            mp.prepareAsync();
        } catch (Exception e) {
            mp.release();
            e.printStackTrace();
        }
    }

    public synchronized void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}

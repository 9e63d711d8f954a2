package com.milavan.one.hybrid.common.utils;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

/**
 * Reads text aloud with Android's TextToSpeech. Volume is 0..100; rate and pitch are -500..500
 * around the normal 0. Text asked for before the engine is ready is read once it is.
 */
public class TTSManager implements TextToSpeech.OnInitListener {

    private final TextToSpeech tts;
    private boolean ready;
    private Runnable pending;

    public TTSManager(Context context) {
        tts = new TextToSpeech(context.getApplicationContext(), this);
    }

    @Override
    public synchronized void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
        if (ready && pending != null) {
            pending.run();
        }
        pending = null;
    }

    /** format names the audio the page asks for ("pcm"); Android's engine plays speech itself */
    public synchronized void readText(String text, String format, int volume, int rate, int pitch) {
        Runnable speak = () -> {
            tts.setSpeechRate(Math.max(0.1f, 1 + rate / 500f));
            tts.setPitch(Math.max(0.1f, 1 + pitch / 500f));
            Bundle params = new Bundle();
            params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, Math.max(0, Math.min(100, volume)) / 100f);
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, "cnc-voice");
        };
        if (ready) {
            speak.run();
        } else {
            pending = speak;
        }
    }

    public synchronized void release() {
        tts.stop();
        tts.shutdown();
    }
}

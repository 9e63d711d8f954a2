/*
 * Plays voice feedback for H5 and Weex callers. The fixed success, warn and error sounds and plain
 * text-to-speech go through static VoiceUtils calls. voicePlay instead drives a TTSManager that is
 * created when first needed, with rate, volume and pitch scaled for it. H5 actions map to the same
 * public methods that Weex calls directly. The TTSManager lives in mTTSManager from the first
 * voicePlay until destroy releases it.
 */
package com.milavan.one.hybrid.common.module;

import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.utils.TTSManager;
import com.milavan.one.hybrid.common.utils.VoiceUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.utils.WXLogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@CNCHybridModule
public class CNCVoice extends BaseCNCHybridModule implements Destroyable {
    public static final String ACTION_TTS = "tts";
    public static final String ACTION_SUCCESS = "success";
    public static final String ACTION_WARN = "warn";
    public static final String ACTION_ERROR = "error";

    /**
     * Created on the first voicePlay and released in destroy. It stays null after destroy until
     * the next voicePlay.
     */
    public TTSManager mTTSManager;

    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_TTS);
        actions.add(ACTION_SUCCESS);
        actions.add(ACTION_WARN);
        actions.add(ACTION_ERROR);
        return actions;
    }

    @Override
    public boolean onH5Event(H5Event event, H5BridgeContext context) {
        String method = getH5Method(event);
        switch (method) {
            case ACTION_TTS: {
                String text = getStringFromH5Data(event, "text");
                tts(text);
                break;
            }
            case ACTION_SUCCESS: {
                success();
                break;
            }
            case ACTION_WARN: {
                warn();
                break;
            }
            case ACTION_ERROR: {
                error();
                break;
            }
            default:
                break;
        }
        // No result is sent back to the H5 caller for any action.
        return true;
    }

    @JSMethod
    public void tts(String text) {
        VoiceUtils.tts(text);
    }

    @JSMethod
    public void success() {
        VoiceUtils.success();
    }

    @JSMethod
    public void warn() {
        VoiceUtils.warn();
    }

    @JSMethod
    public void error() {
        VoiceUtils.error();
    }

    @Override
    public void destroy() {
        if (mTTSManager != null) {
            mTTSManager.release();
            mTTSManager = null;
        }
    }

    /**
     * Runs off the UI thread. params is a URL-encoded JSON object holding text and optional rate,
     * volume and pitch.
     */
    @JSMethod(uiThread = false)
    public void voicePlay(String params) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        if (mTTSManager == null) {
            mTTSManager = new TTSManager(mWXSDKInstance.getContext());
        }
        try {
            params = URLDecoder.decode(params, "utf-8");
            JSONObject json = new JSONObject(params);

            final String text = json.optString("text");
            // Shifts rate so that 0.5 maps to 0: rate 1.0 gives (1.0 - 0.5) * 1000 = 500, and rate
            // 0.0 gives -500.
            final int rate = (int) ((json.optDouble("rate", 0.5) - 0.5) * 1000);
            // Scales volume to a percentage: 1.0 becomes 100 and 0.5 becomes 50.
            final int volume = (int) (json.optDouble("volume", 1.0) * 100);
            // Pitch 1.0 maps to 0. Pitch 1.75 gives 0.75 / 0.75 * 500 = 500, and pitch 0.25 gives
            // -500.
            final int pitch = (int) ((json.optDouble("pitch", 1.0) - 1.0) / 0.75 * 500);
            // The local copy keeps the worker thread on this manager even if destroy later sets
            // the field to null.
            final TTSManager manager = mTTSManager;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    manager.readText(text, "pcm", volume, rate, pitch);
                }
            }).start();
        } catch (UnsupportedEncodingException | JSONException e) {
            // Bad encoding or malformed JSON is only logged, and nothing is spoken.
            WXLogUtils.e("BaseCNCHybridModule", "params parse eror");
        }
    }

}

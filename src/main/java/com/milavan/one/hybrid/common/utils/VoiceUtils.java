/*
 * Plays short sound cues and spells out the digits and letters of a string through one shared
 * SoundPool. The static initializer loads every clip once, on first use of the class, and stores
 * each clip under a fixed key in musicId. Key 1 is success, keys 2 and 3 are the error clip, keys
 * 4–13 are digits and keys 14–39 are letters. The cue methods play one clip at once. tts instead
 * fills a queue and starts the handler, which plays one queued clip per message and posts itself
 * again 300 ms later until the queue is empty. Playback volume follows the system stream but never
 * drops below 0.6.
 */
package com.milavan.one.hybrid.common.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.weex.sdk.R;

import java.util.LinkedList;
import java.util.Queue;

public class VoiceUtils {

    /**
     * Character codes stored as ints, so tts can compare a char against them and subtract them
     * directly.
     */
    public static final int nine = '9';
    public static final int zero = '0';

    /**
     * Lower bound and upper bound of the lowercase letter range; tts lowers each character first,
     * so uppercase input also falls in this range.
     */
    public static final int a = 'a';
    public static final int z = 'z';

    /**
     * Set by init; getVolumeRatio dereferences it, so init must have run before any sound is
     * played.
     */
    public static AudioManager audioManager;

    // 步长
    public static final int stepNum = 4;
    /**
     * Added to a letter's distance from 'a' to get its musicId key, e.g. 'c' gives 2 + 14 = 16,
     * which holds voice_c; 'z' gives 39, the last key.
     */
    public static final int stepLetter = 14;

    // 播放池
    public static SoundPool soundPool;
    /**
     * Maps the fixed keys 1–39 to the sample ids that SoundPool.load returned, not to resource
     * ids.
     */
    public static SparseArray<Integer> musicId = new SparseArray<>();

    static {
        // Runs once when the class is first touched, so WeexSDKManager must already hold a usable
        // context by then.
        init(WeexSDKManager.getInstance().getContext());
    }

    /**
     * Sample ids waiting to be spelled out; tts fills it and the handler drains it.
     */
    public static Queue<Integer> queue = new LinkedList<>();
    /**
     * Created with no Looper argument, so it binds to the looper of the thread that first loads
     * this class, and handleMessage runs there.
     */
    public static Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // poll returns null once the queue is empty; no further message is posted then, which
            // ends the chain.
            Integer id = queue.poll();
            if(id != null) {
                float ratio = getVolumeRatio();
                if(soundPool != null) {
                    // Queued letters use priority 1, above the 0 used by the single cues; no loop,
                    // normal rate.
                    soundPool.play(id, ratio, ratio, 1, 0, 1);
                }

                //延时发送消息，避免音频出现重叠
                handler.sendEmptyMessageDelayed(1, 300);
            }
        }
    };

    /**
     * Builds the AudioManager and a SoundPool of up to 3 simultaneous streams on the system
     * stream, then loads every clip. Calling it again replaces soundPool and overwrites each key
     * with the new sample id.
     */
    public static void init(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        soundPool = new SoundPool(3, AudioManager.STREAM_SYSTEM, 1);

        // --------------------------------- 固定语音 START-------------------------------------
        musicId.put(1, soundPool.load(context, R.raw.common_zh_success, 1));
        // Keys 2 and 3 both load the same error clip, so warn() and error() sound the same.
        musicId.put(2, soundPool.load(context, R.raw.common_zh_error, 1));
        musicId.put(3, soundPool.load(context, R.raw.common_zh_error, 1));
        // --------------------------------- 固定语音 END  -------------------------------------

        // 数字播放
        musicId.put(4, soundPool.load(context, R.raw.voice_0, 1));
        // Digits '0'..'9' land on keys 4..13 through ch - '0' + stepNum, e.g. '7' gives 7 + 4 =
        // 11, voice_7.
        musicId.put(5, soundPool.load(context, R.raw.voice_1, 1));
        musicId.put(6, soundPool.load(context, R.raw.voice_2, 1));
        musicId.put(7, soundPool.load(context, R.raw.voice_3, 1));
        musicId.put(8, soundPool.load(context, R.raw.voice_4, 1));
        musicId.put(9, soundPool.load(context, R.raw.voice_5, 1));
        musicId.put(10, soundPool.load(context, R.raw.voice_6, 1));
        musicId.put(11, soundPool.load(context, R.raw.voice_7, 1));
        musicId.put(12, soundPool.load(context, R.raw.voice_8, 1));
        musicId.put(13, soundPool.load(context, R.raw.voice_9, 1));

        // 字母播放
        musicId.put(14, soundPool.load(context, R.raw.voice_a, 1));
        musicId.put(15, soundPool.load(context, R.raw.voice_b, 1));
        musicId.put(16, soundPool.load(context, R.raw.voice_c, 1));
        musicId.put(17, soundPool.load(context, R.raw.voice_d, 1));
        musicId.put(18, soundPool.load(context, R.raw.voice_e, 1));
        musicId.put(19, soundPool.load(context, R.raw.voice_f, 1));
        musicId.put(20, soundPool.load(context, R.raw.voice_g, 1));
        musicId.put(21, soundPool.load(context, R.raw.voice_h, 1));
        musicId.put(22, soundPool.load(context, R.raw.voice_i, 1));
        musicId.put(23, soundPool.load(context, R.raw.voice_j, 1));
        musicId.put(24, soundPool.load(context, R.raw.voice_k, 1));
        musicId.put(25, soundPool.load(context, R.raw.voice_l, 1));
        musicId.put(26, soundPool.load(context, R.raw.voice_m, 1));
        musicId.put(27, soundPool.load(context, R.raw.voice_n, 1));
        musicId.put(28, soundPool.load(context, R.raw.voice_o, 1));
        musicId.put(29, soundPool.load(context, R.raw.voice_p, 1));
        musicId.put(30, soundPool.load(context, R.raw.voice_q, 1));
        musicId.put(31, soundPool.load(context, R.raw.voice_r, 1));
        musicId.put(32, soundPool.load(context, R.raw.voice_s, 1));
        musicId.put(33, soundPool.load(context, R.raw.voice_t, 1));
        musicId.put(34, soundPool.load(context, R.raw.voice_u, 1));
        musicId.put(35, soundPool.load(context, R.raw.voice_v, 1));
        musicId.put(36, soundPool.load(context, R.raw.voice_w, 1));
        musicId.put(37, soundPool.load(context, R.raw.voice_x, 1));
        musicId.put(38, soundPool.load(context, R.raw.voice_y, 1));
        musicId.put(39, soundPool.load(context, R.raw.voice_z, 1));

    }

    /**
     * Divides the current system-stream volume by its maximum, e.g. 3 of 7 gives about 0.43, which
     * is raised to 0.6; 7 of 7 gives 1.0. With a nonzero maximum the result lies between 0.6 and
     * 1.0.
     */
    public static float getVolumeRatio() {
        // 系统最大音量
        float max = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        // 系统当前音量
        float volume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        // 音量比例
        float ratio = volume / max;
        // 防止用户把音量控制的太小, 哪怕是静音模式，轻微的提示音还是要有的
        if (ratio < 0.6f) {
            ratio = 0.6f;
        }
        return ratio;
    }

    // 扫描成功
    public static void success() {
        // The cue is skipped silently when no pool exists.
        if(soundPool == null) {
            return ;
        }
        float ratio = getVolumeRatio();
        // Plays the sample stored under key 1 once, at priority 0 and normal rate.
        soundPool.play(musicId.get(1), ratio, ratio, 0, 0, 1);
    }

    // 验单规则错误等提示音
    public static void warn() {
        if(soundPool == null) {
            return ;
        }
        float ratio = getVolumeRatio();
        // Plays key 2 once at priority 0.
        soundPool.play(musicId.get(2), ratio, ratio, 0, 0, 1);
    }

    // 扫描异常的提示音
    public static void error() {
        if(soundPool == null) {
            return ;
        }
        float ratio = getVolumeRatio();
        // Plays key 3 once at priority 0.
        soundPool.play(musicId.get(3), ratio, ratio, 0, 0, 1);
    }


    // 字母数字语音播放
    public static void tts(String srcString) {

        // tts converts each character to a sample id and hands the whole sequence to the handler;
        // a null pool or an empty string does nothing.
        if(soundPool == null) {
            return ;
        }

        // 字符串空时直接返回
        if(TextUtils.isEmpty(srcString)) {
            return;
        }

        // 清除之前设定的播放项单
        queue.clear();
        // Clearing the queue and removing pending what=1 messages cancels any spelling still in
        // progress, so a new call replaces the old one instead of interleaving with it.
        handler.removeMessages(1);

        // 获取播放时需要的系统缩放因子
        float ratio = getVolumeRatio();

        // Walks every character; anything outside 0-9 and a-z is skipped, e.g. "A1-b" queues the
        // keys 14, 5 and 15.
        int index = 0;
        int ch;
        while(index < srcString.length()) {
            ch = srcString.charAt(index);
            ch = Character.toLowerCase(ch);
            if(ch>=zero && ch<= nine) {
                queue.add(musicId.get(ch - zero + stepNum));
            } else if(ch>=a && ch<=z) {
                queue.add(musicId.get(ch - a + stepLetter));
            }
            index++;
        }

        //发送消息
        handler.sendEmptyMessage(1);
    }

}

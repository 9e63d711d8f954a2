package com.milavan.phoenix.pop;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.phoenix.Phoenix;

/**
 * Carries one pop: start() finishes the current screen; each screen resumed after it is finished
 * too until the target is reached (the PopCallback with the index key, or the screen count steps
 * back), which receives the result.
 */
public class PopOtto {
    private static boolean popping = false;
    @Nullable
    private static Object result;
    @Nullable
    private static String indexKey;
    private static int count;

    public static void post(@Nullable Object result, @NonNull String indexKey) {
        PopOtto.result = result;
        PopOtto.indexKey = indexKey;
        PopOtto.count = 0;
    }

    public static void postCount(@Nullable Object result, int count) {
        PopOtto.result = result;
        PopOtto.indexKey = null;
        PopOtto.count = count;
    }

    public static void start(@NonNull Activity activity) {
        Phoenix.configuration().initPopIfNeed(activity);
        popping = true;
        activity.finish();
    }

    public static void onActivityResumed(@NonNull Activity activity) {
        if (!popping) return;
        boolean reached = indexKey != null
                ? activity instanceof PopCallback && indexKey.equals(((PopCallback) activity).indexKeyForPopTarget())
                : --count <= 0;
        if (!reached) {
            activity.finish();
            return;
        }
        popping = false;
        if (activity instanceof PopCallback) ((PopCallback) activity).onReceivedResult(result);
        result = null;
    }
}

// Stand-in for the H5 container's activity-result registry: the container's activity hands each
// result (sendResult) to the callbacks registered at that time.
package com.alipay.mobile.nebula.activity;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class H5ActivityResultManager {
    private static final H5ActivityResultManager INSTANCE = new H5ActivityResultManager();
    private final List<OnH5ActivityResult> callbacks = new ArrayList<>();

    public static H5ActivityResultManager getInstance() {
        return INSTANCE;
    }

    public void put(OnH5ActivityResult callback) {
        callbacks.add(callback);
    }

    public void remove(OnH5ActivityResult callback) {
        callbacks.remove(callback);
    }

    public void sendResult(int requestCode, int resultCode, Intent data) {
        for (OnH5ActivityResult callback : new ArrayList<>(callbacks)) {
            callback.onGetResult(requestCode, resultCode, data);
        }
    }
}

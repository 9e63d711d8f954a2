/*
 * Collects pop settings through a fluent chain and then sends them through PopOtto. Each setter
 * stores its value on this one shared instance and returns it. When start runs, it posts the
 * result either by index key or by count, then starts PopOtto with the activity. The count stays 0
 * unless count is called.
 */
package com.milavan.phoenix.pop;

import android.app.Activity;

import androidx.annotation.CheckResult;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Pop implements PopTarget, PopFlow {

    public int count = 0;

    @Nullable
    public Object            result;
    @Nullable
    public String            indexKey;
    @NonNull
    public final Activity    activity;

    public Pop(@NonNull Activity activity) {
        this.activity = activity;
    }

    @CheckResult
    @NonNull
    @Override
    public PopFlow count(@IntRange(from = 1) int count) {
        this.count = count;
        return this;
    }

    @CheckResult
    @NonNull
    @Override
    public PopFlow result(@NonNull Object result) {
        this.result = result;
        return this;
    }

    @Override
    public void start() {
        // A non-null indexKey wins, so any count that was set is ignored. The post always happens
        // before PopOtto.start.
        if(indexKey!=null) {
            PopOtto.post(result, indexKey);
        }else{
            PopOtto.postCount(result, count);
        }
        PopOtto.start(activity);
    }

    @CheckResult
    @NonNull
    @Override
    public PopFlow target(@NonNull String indexKey) {
        this.indexKey = indexKey;
        return this;
    }
}

/*
 * Wraps a map from component key to Target and looks up entries by key; setTargetMap can replace
 * the map reference later.
 */
package com.milavan.phoenix;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public final class TargetBinder {
    public @NonNull Map<String, Target> targetMap;

    public TargetBinder(@NonNull Map<String, Target> targetMap) {
        this.targetMap = targetMap;
    }

    @Nullable
    public Target getTarget(@NonNull String component) {
        // Returns null for a key with no entry.
        return targetMap.get(component);
    }

    @NonNull
    public Map<String, Target> getTargetMap() {
        return targetMap;
    }

    public void setTargetMap(@NonNull Map<String, Target> targetMap) {
        this.targetMap = targetMap;
    }
}

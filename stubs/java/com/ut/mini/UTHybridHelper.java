/*
 * Stand-in for the user-tracking SDK's UTHybridHelper: keeps the H5 pages' tracking data it is handed.
 */
package com.ut.mini;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UTHybridHelper {
    private static final UTHybridHelper instance = new UTHybridHelper();
    public final List<Map<String, String>> hits = new ArrayList<>();

    public static UTHybridHelper getInstance() {
        return instance;
    }

    public synchronized void h5UT(Map<String, String> data, Context context) {
        hits.add(new HashMap<>(data));
    }
}

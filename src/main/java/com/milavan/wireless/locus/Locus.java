/*
 * All state is static and shared: init sets context, topic and params, startTrack posts the tick
 * on the main looper, and each tick reposts itself until endTrack clears tracking and removes the
 * pending post. Each tick rereads params, so params replaced by init apply from the next fix.
 */
package com.milavan.wireless.locus;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Location tracking: once started, it takes a fix every trackInterval seconds into a cache of at
 * most maxCacheLocationAmount fixes (the oldest goes first), tagged with the topic and the extend
 * params. Fixes come from the system's last known locations; without the location permission
 * there are none.
 */
public class Locus {
    public static final String TAG = "Locus";
    public static String topic;
    public static LocusParams params = new LocusParams();
    public static ExtendParams extendParams = new ExtendParams();
    public static boolean logOpened;
    public static boolean tracking;
    /**
     * The tick adds and trims under a lock on this list; readers on other threads need the same
     * lock.
     */
    public static final List<SimpleLocation> cache = new ArrayList<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Context appContext;

    private static final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!tracking) return;
            SimpleLocation location = getLastLocation(appContext);
            if (location != null) {
                synchronized (cache) {
                    // Oldest out first: with a limit of 500, the 501st fix removes index 0; a
                    // limit of 0 empties the list after each add.
                    cache.add(location);
                    while (cache.size() > params.maxCacheLocationAmount) cache.remove(0);
                }
                if (logOpened) Log.d(TAG, topic + " fix " + location.latitude + "," + location.longitude);
            }
            // Seconds to milliseconds: a trackInterval of 10 gives 10000 ms.
            handler.postDelayed(this, params.trackInterval * 1000L);
        }
    };

    public static void init(Application application, String topic, LocusParams params) {
        appContext = application;
        Locus.topic = topic;
        Locus.params = params;
    }

    public static void openLog(Context context) {
        logOpened = true;
    }

    public static void setExtendParams(ExtendParams extendParams) {
        Locus.extendParams = extendParams;
    }

    public static void startTrack(Context context) {
        // Set before the guard, so even a refused start updates the context the tick reads.
        appContext = context.getApplicationContext();
        // A second start while tracking would post a second loop and double the fix rate.
        if (tracking || !params.openLocation) return;
        tracking = true;
        handler.post(tick);
    }

    public static void endTrack(Context context) {
        tracking = false;
        handler.removeCallbacks(tick);
    }

    /**
     * The newest fix of the system's providers, or null.
     */
    public static SimpleLocation getLastLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return null;
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // The newest fix by getTime wins, looking at enabled providers only.
                if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
            }
        } catch (SecurityException e) {
            // Without location permission the lookup throws, and this is treated as no fix.
            return null;
        }
        return best == null ? null : new SimpleLocation(best.getLatitude(), best.getLongitude(), best.getTime());
    }

    public static void requestOnceLocation(Context context, final OnLocationListener listener) {
        // Read at once on the caller's thread; only the delivery goes through the main looper, so
        // the listener runs later, with null when there is no fix.
        final SimpleLocation location = getLastLocation(context);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(location);
            }
        });
    }
}

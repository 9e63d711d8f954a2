/*
 * Process-wide thread helpers: a pool executor and a main-thread Handler, each built lazily once
 * under the class lock, plus a check that compares the current thread with the main looper's
 * thread.
 */
package flow.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import base.util.concurrent.PoolExecutor;

public class Threads {

    public static Handler mainHandler;
    public static Executor executor;

    public static synchronized Executor getExecutor() {
        if (executor == null) {
            executor = new PoolExecutor(10, 1000);
        }
        return executor;
    }

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }


}

/*
 * Handles a crash once per process: a subclass hook runs first, the crash is then logged with
 * thread, process and user ids, and in debug mode a bug report screen is opened with the stack
 * trace. The process is killed at the end whatever happened, including when reporting itself
 * fails.
 */
package com.milavan.sdk.common.bug;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.milavan.sdk.CourierSDK;

public abstract class DefaultUncaughtHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = DefaultUncaughtHandler.class.getSimpleName();
    public Context context;
    /**
     * Static and volatile, so it is shared by every instance and thread; a second crash arriving
     * while the first is being handled returns at once, but its finally block still kills the
     * process.
     */
    public volatile static boolean mCrashing = false;

    public DefaultUncaughtHandler(Context context) {
        this.context = context;
    }

    public abstract void handleException(Thread t, Throwable tr);

    /**
     * Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK; the full
     * stack trace travels to the screen as the "exceptionMsg" extra.
     */
    public void reportException(Thread t, Throwable tr) {
        Intent i = new Intent(context, BugReportActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String msg = Log.getStackTraceString(tr);
        i.putExtra("exceptionMsg", msg);

        context.startActivity(i);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            if (mCrashing) {
                return;
            }
            mCrashing = true;

            // Runs before any logging, so a subclass failure skips the log and report and goes
            // straight to the catch block.
            handleException(t, e);

            e.getStackTrace()[0].getClassName();
            String threadName = t.getName();
            int threadId = android.os.Process.myTid();
            int processId = android.os.Process.myPid();
            int userId = android.os.Process.myUid();

            // String.valueOf turns a missing cause into the text "null" rather than throwing.
            String cause = String.valueOf(e.getCause());

            Log.e(TAG,
                    "\nFATAL EXCEPTION :\n"
                            + "_____________________________________\n"
                            + "Thread: " + threadName + " , tid: " + threadId + " , \n"
                            + "Process pid: " + processId + " , uid: " + userId + " , "
                            + cause + "\n"
                            + "_____________________________________",
                    e);

            if (CourierSDK.instance().isDebug()) {
                reportException(t, e);
            }

        } catch (Throwable ex) {
            Log.e(TAG, "Error: crash reporting", ex);
        } finally {
            // Runs even after the early return above, so a repeated crash also ends the process.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }
}

package app.log;

import android.util.Log;

/**
 * Failures and anomalies of the scan code, to the Android log, with the stack trace when one is given.
 */
public class ErrorLogUtil {
    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void warn(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}

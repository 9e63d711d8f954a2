package app.log;

import android.util.Log;

/**
 * Progress and timing messages of the scan code, to the Android log.
 */
public class LogUtil {
    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    /** extra, when given, is appended to the message. */
    public static void debug(String tag, String message, Object extra) {
        Log.d(tag, extra == null ? message : message + " " + extra);
    }
}

/*
 * Static wrappers over android.util.Log; debug is volatile so setDebug on one thread takes effect
 * for d() on others, and a null tag becomes an empty one.
 */
package lib.analytics.core.utils;

import android.util.Log;

import java.util.Arrays;

/**
 * The analytics log: debug lines only while enabled, warnings and errors always; the arguments
 * are joined into one line.
 */
public final class Logger {
    public static volatile boolean debug;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void d(String tag, Object... args) {
        if (debug) {
            Log.d(tag == null ? "" : tag, join(args));
        }
    }

    public static void w(String tag, Object... args) {
        Log.w(tag == null ? "" : tag, join(args));
    }

    public static void e(String tag, Throwable e, Object... args) {
        Log.e(tag == null ? "" : tag, join(args), e);
    }

    public static String join(Object... args) {
        StringBuilder sb = new StringBuilder();
        for (Object arg : args == null ? new Object[0] : args) {
            // Each argument is followed by a space; arrays of objects print via deepToString, e.g.
            // ("a", new Object[]{1, 2}) gives "a [1, 2] "; a null args array gives an empty line.
            sb.append(arg instanceof Object[] ? Arrays.deepToString((Object[]) arg) : String.valueOf(arg)).append(' ');
        }
        return sb.toString();
    }
}

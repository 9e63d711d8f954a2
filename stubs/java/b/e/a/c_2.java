/*
 * Stand-in for the bundled logging library: level names.
 */
package b.e.a;

import android.util.Log;

public class c_2 {
    public static String a(int level) {
        switch (level) {
            case Log.VERBOSE: return "V";
            case Log.DEBUG: return "D";
            case Log.INFO: return "I";
            case Log.WARN: return "W";
            case Log.ERROR: return "E";
            case Log.ASSERT: return "A";
            default: return "L" + level;
        }
    }
}

package lib.analytics.core.utils;

import android.util.Base64;

/**
 * Bytes as text: Base64 without line breaks.
 */
public final class ByteEncoder {

    public static String encodeToString(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}

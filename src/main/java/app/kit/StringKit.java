/*
 * Converts byte arrays to and from uppercase hex, turns any object into text with null handled,
 * and URL-encodes that text as UTF-8.
 */
package app.kit;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringKit extends BaseKit {

    public String bytesToHex(byte[] bytes) {
        if(isNotNull(bytes)) {
            final char[] hexArray = "0123456789ABCDEF".toCharArray();
            char[] hexChars = new char[bytes.length * 2];
            for (int j = 0; j < bytes.length; j++) {
                // Masking with 0xFF keeps negative bytes in 0..255, e.g. (byte) -1 becomes 255 and
                // is written "FF"; each byte fills two chars.
                int v = bytes[j] & 0xFF;
                hexChars[j * 2] = hexArray[v >>> 4];
                hexChars[j * 2 + 1] = hexArray[v & 0x0F];
            }
            return new String(hexChars);
        }
        return null;
    }

    public String toSafeString(Object obj) {
        String str = toStringOrNull(obj);
        // null, empty text and "null" in any letter case all become "".
        if(isEmpty(str) || "null".equalsIgnoreCase(str)) {
            str = "";
        }
        return str;
    }

    public String toStringOrNull(Object obj) {
        if(obj instanceof String) {
            return (String) obj;
        }
        else if(obj != null) {
            return String.valueOf(obj);
        }
        return null;
    }

    public byte[] hexToBytes(String s) {
        if(isNotEmpty(s)) {
            final String HEX = "0123456789ABCDEF";
            s = s.toUpperCase();
            // Upper-casing first lets "0aff" decode to {0x0A, 0xFF}; with an odd length the last
            // character is ignored.
            int len = s.length() / 2;
            char[] chars = s.toCharArray();
            byte[] data = new byte[len];
            for (int i = 0; i < len; i++) {
                data[i] = (byte) ((HEX.indexOf(chars[i * 2]) << 4) | HEX.indexOf(chars[i * 2 + 1]));
            }
            return data;
        }
        return null;
    }

    /**
     * URL-encodes the value's text (UTF-8), so that it can go into a header or a signature: null
     * and "null" give "".
     */
    public String encode(Object obj) {
        try {
            return URLEncoder.encode(toSafeString(obj), "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            return toSafeString(obj);
        }
    }
}

/*
 * Encodes a string as Base64 behind a one-character prefix and reverses it: toBlack64 prepends
 * SALT, and fromBlack64 drops the first character before decoding.
 */
package com.milavan.sdk.router;

import androidx.annotation.NonNull;

import com.milavan.one.hybrid.common.utils.Base64;

public class Ciphers {
  public static final String SALT = "C";

  public static String fromBlack64(@NonNull String target) throws IllegalArgumentException {
    // An empty input throws StringIndexOutOfBoundsException; the first character is dropped
    // whatever it is.
    String origin = target.substring(1);
    return new String(Base64.decode(origin.getBytes(), 8));
  }

  public static String toBlack64(@NonNull String str) {
    return SALT
        + Base64.encodeToString(str.getBytes(), 8);
  }
}

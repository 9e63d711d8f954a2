package lib.analytics.core.utils.codec;

import java.nio.charset.StandardCharsets;

/**
 * A keyed byte codec: each byte XORed with the key's bytes in turn (the same call decodes). An
 * empty key is refused.
 */
public final class ByteCodec {

    public static byte[] encode(byte[] data, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        if (k.length == 0) {
            throw new IllegalArgumentException("empty codec key");
        }
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return out;
    }
}

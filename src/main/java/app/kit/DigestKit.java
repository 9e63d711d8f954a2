/*
 * Hashing and AES helpers that return hex strings through the encoder kit. digest2 does the raw
 * MessageDigest work, and the hash methods wrap it with empty-input and exception handling. The
 * aesTransform overloads all funnel into aesCipher. aesCipher derives its key from a password, or
 * from getFingerprint when no password is given.
 */
package app.kit;

import android.content.pm.Signature;
import android.os.Build;

import androidx.annotation.Nullable;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DigestKit extends BaseKit {
    /**
     * Null or empty data returns null without touching MessageDigest, while an unknown algorithm
     * name throws to the caller.
     */
    public byte[] digest2(byte[] data, String type) throws Exception {
        byte[] results = null;
        if (isNotNull(data) && data.length > 0) {
            MessageDigest digest = MessageDigest.getInstance(type);
            results = digest.digest(data);
        }
        return results;
    }

    public String hashHex(byte[] data, @Nullable String type) {
        try {
            // Empty input gives "" and failures give null, so callers can tell the two apart.
            if (null == data || 0 == data.length) return "";
            if (isEmpty(type)) type = "SHA-256";
            byte[] results = digest2(data, type);
            return getEncoder().bytesToHex(results);
        } catch (Exception ex) {
            getLogger().buildLog(ex);
        }
        return null;
    }

    public String hashString(String data, @Nullable String type) {
        return hashHex(getIoKit().toBytes(data), type);
    }

    public String md5(String data) {
        return md5Hex(getIoKit().toBytes(data));
    }

    public String md5Hex(byte[] data) {
        try {
            if (null == data || 0 == data.length) return "";
            return getEncoder().bytesToHex(digest2(data, "MD5"));
        } catch (Exception ex) {
            getLogger().buildLog(ex);
        }
        return null;
    }

    public String aesTransform(String raw, boolean encrypt) {
        return aesTransform(raw, null, encrypt);
    }

    public String aesTransform(String raw, String password, boolean encrypt) {
        return aesTransform(raw, password, null, encrypt);
    }

    public String aesTransform(String raw, String password, String seed, boolean encrypt) {
        return aesCipher(raw, password, seed, encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE);
    }

    // Default AES password, built from the device and the app signature
    public final String getFingerprint() {
        StringBuilder builder = new StringBuilder();

        String fingerprint = Build.HARDWARE;
        if (isNotEmpty(fingerprint)) builder.append(fingerprint);
        String androidId = getDeviceKit().getAndroidId(getAppContext());
        if (isNotEmpty(androidId)) builder.append(androidId);
        String serial = getDeviceKit().getSerial(getAppContext());
        if (isNotEmpty(serial)) builder.append(serial);
        Signature signature = getAppKit().getSignature(getAppContext());
        if (isNotNull(signature)) builder.append(signature.toCharsString());

        // Empty or null pieces are skipped, and the concatenation is MD5-hashed into a
        // 32-character hex string.
        return md5(builder.toString());
    }

    public final String aesCipher(String raw, String password, String seed, int mode) {
        try {
            if (isEmpty(raw)) return null;
            if (isEmpty(password)) password = getFingerprint();

            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key is the 32-byte SHA-256 of the password bytes in the platform charset, so AES
            // always gets a 256-bit key.
            final SecretKeySpec keySpec = new SecretKeySpec(digest2(password.getBytes(), "SHA-256"), "AES");
            // A non-empty seed must encode to exactly 16 bytes, the AES block size; otherwise init
            // throws and the method returns null. Without a seed, the IV is filled with zero
            // bytes.
            final IvParameterSpec ivSpec = new IvParameterSpec(isNotEmpty(seed) ? seed.getBytes() : new byte[cipher.getBlockSize()]);

            cipher.init(mode, keySpec, ivSpec);
            // Decryption takes hex and yields UTF-8 text, and encryption does the reverse.
            if (mode == Cipher.DECRYPT_MODE) {
                return new String(cipher.doFinal(getEncoder().hexToBytes(raw)), "UTF-8");
            } else {
                return getEncoder().bytesToHex(cipher.doFinal(raw.getBytes("UTF-8")));
            }
        } catch (Exception ex) {
            getLogger().buildLog(ex);
        }
        return null;
    }
}

package com.milavan.wireless.cipher.loader;

import android.content.Context;
import android.util.Base64;

import com.milavan.sdk.top.BlackBoxes3RD;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts text the server encrypted for this app: Base64 of AES-CBC, the key (16 bytes, also the
 * IV) kept in the black box's static store. Throws when the store holds no key.
 */
public class CipherBox {
    /** The store entry of the key (blank in this source). */
    public static final String KEY_NAME = "";
    public final Context context;

    public CipherBox(Context context) {
        this.context = context;
    }

    public String cbc_decrypt(String cipherText) throws Exception {
        String key = new BlackBoxes3RD(null).getExtraData(context, KEY_NAME);
        if (key == null || key.isEmpty()) {
            throw new IllegalStateException("no cipher key");
        }
        byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
        return new String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}

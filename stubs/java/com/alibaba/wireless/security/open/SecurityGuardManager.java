/*
 * Stand-in for SecurityGuard's SecurityGuardManager, a device-bound black box. It signs the
 * "INPUT" parameter with HMAC-SHA256 under a key made on this device (kept in the app's private
 * preferences). Its static store holds only what the app ships in the asset
 * "securityguard/static.properties" (appkey.<index>=..., extra.<key>=...); a missing entry fails.
 */
package com.alibaba.wireless.security.open;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Properties;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecurityGuardManager {
    private final Context context;
    private final Properties store = new Properties();

    private SecurityGuardManager(Context context) {
        this.context = context.getApplicationContext();
        try (InputStream in = this.context.getAssets().open("securityguard/static.properties")) {
            store.load(in);
        } catch (Exception ignored) {
            // the app ships no static data
        }
    }

    public static SecurityGuardManager getInstance(Context context) throws SecException {
        if (context == null) throw new SecException("no context");
        return new SecurityGuardManager(context);
    }

    /**
     * Both lookups and signRequest ignore authCode, unlike SecurityGuard, where it selects the
     * security image whose keys and data are used.
     */
    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return new IStaticDataStoreComponent() {
            @Override
            public String getAppKeyByIndex(int index, String authCode) throws SecException {
                return get("appkey." + index);
            }

            @Override
            public String getExtraData(String key, String authCode) throws SecException {
                return get("extra." + key);
            }
        };
    }

    public ISecureSignatureComponent getSecureSignatureComp() {
        return new ISecureSignatureComponent() {
            @Override
            public String signRequest(SecurityGuardParamContext ctx, String authCode) throws SecException {
                // requestType is ignored, so every call signs with HMAC-SHA256, whereas
                // SecurityGuard's request type chooses the signing method.
                String input = ctx.paramMap == null ? null : ctx.paramMap.get("INPUT");
                if (input == null) throw new SecException("no INPUT to sign");
                try {
                    Mac mac = Mac.getInstance("HmacSHA256");
                    mac.init(new SecretKeySpec(deviceKey(), "HmacSHA256"));
                    mac.update(String.valueOf(ctx.appKey).getBytes(StandardCharsets.UTF_8));
                    StringBuilder hex = new StringBuilder();
                    for (byte b : mac.doFinal(input.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02X", b));
                    return hex.toString();
                } catch (Exception e) {
                    throw new SecException(String.valueOf(e));
                }
            }
        };
    }

    private String get(String name) throws SecException {
        String value = store.getProperty(name);
        if (value == null) throw new SecException("no static data: " + name);
        return value;
    }

    private byte[] deviceKey() {
        SharedPreferences sp = context.getSharedPreferences("securityguard", Context.MODE_PRIVATE);
        String key = sp.getString("device_key", null);
        if (key == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            key = Base64.encodeToString(bytes, Base64.NO_WRAP);
            sp.edit().putString("device_key", key).commit();
        }
        return Base64.decode(key, Base64.NO_WRAP);
    }
}

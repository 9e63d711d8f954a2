/*
 * Holds the process-wide HttpEngine used for TOP calls; getHttpEngine returns null until one of
 * the init overloads has run.
 */
package com.milavan.sdk.top;

import android.content.Context;

import com.litesuits.http.HttpConfig;
import com.litesuits.http.request.param.HttpMethods;

import java.util.TreeMap;

public class TopManager {
    public static HttpEngine httpEngine;

    public static HttpEngine getHttpEngine() {
        return httpEngine;
    }

    public static void init(HttpEngine httpEngine) {
        TopManager.httpEngine = httpEngine;
    }

    /**
     * Looks up the app key at index code through BlackBoxes3RD, which may yield null, and builds
     * the engine with it. It then installs a signer that signs with the same context, key and
     * authCode.
     */
    public static void init(final Context context, boolean debugged, int code, String authCode) {
        final BlackBoxes3RD blackBoxes3RD = new BlackBoxes3RD(authCode);
        final String appKey = blackBoxes3RD.getAppKeyByIndex(context, code);
        HttpEngine httpEngine = new HttpEngine(context, appKey);
        HttpConfig httpConfig = httpEngine.httpConfig();
        // The courier.server property is joined to router/rest directly, so its value needs a
        // trailing slash; without the property a fixed endpoint is used.
        httpConfig.setDefaultHttpMethod(HttpMethods.Post)
                .setDebugged(debugged)
                .setBaseUrl(System.getProperty("courier.server") != null ? System.getProperty("courier.server") + "router/rest" : "https://eco.taobao.com/router/rest");
        httpEngine.setTopSign(new ITopSign() {
            @Override
            public String sign(TreeMap<String, String> params) {
                return blackBoxes3RD.sign(context, appKey, params);
            }
        });
        TopManager.init(httpEngine);
    }
}

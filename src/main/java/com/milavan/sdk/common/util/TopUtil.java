package com.milavan.sdk.common.util;

/**
 * TOP gateway API names are dotted ("milavan.guoguo.courier.waybill.commonprint"); other names
 * are plain URLs or paths.
 */
public class TopUtil {

    public static boolean isTopRequest(String api) {
        return api != null && !api.contains("/") && api.indexOf('.') > 0;
    }
}

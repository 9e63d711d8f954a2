// Stand-in for the H5 container's helpers: service lookup by interface name, JSON reads.
package com.alipay.mobile.nebula.util;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.service.H5Service;

public class H5Utils {
    private static H5Service h5Service;

    public static synchronized Object findServiceByInterface(String name) {
        if (H5Service.class.getName().equals(name)) {
            if (h5Service == null) {
                h5Service = new H5Service();
            }
            return h5Service;
        }
        // Other names give null; Nebula returns the service registered under them.
        return null;
    }

    public static String getString(JSONObject param, String key) {
        if (param == null) {
            return "";
        }
        String value = param.getString(key);
        return value == null ? "" : value;
    }
}

/*
 * Splits a Uri's encoded query into a name-to-value map, leaving names and values undecoded.
 */
package com.milavan.phoenix;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class ParameterMaps {
    @NonNull
    public static Map<String, String> encodedQueryParameters(@NonNull Uri uri) {
        HashMap<String, String> parameters = new HashMap<>();
        String encodedQuery = uri.getEncodedQuery();
        if (encodedQuery != null) {
            String[] kv = encodedQuery.split("&");
            if (kv == null) return parameters;

            for (String v : kv) {
                // Splits at the first '=', so "a=b=c" maps a to "b=c"; a piece with no '=' is left
                // out and logged.
                int idx = v.indexOf("=");
                if (idx != -1) {
                    // A repeated name keeps its last value.
                    parameters.put(v.substring(0, idx), v.substring(idx + 1));
                } else {
                    Log.w("ParametersParseError", "query: " + encodedQuery);
                }
            }
        }
        return parameters;
    }
}

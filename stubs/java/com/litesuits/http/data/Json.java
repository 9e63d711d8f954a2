/*
 * Stand-in for lite-http's Json: the JSON convertor the client and its callers share.
 */
package com.litesuits.http.data;

import java.lang.reflect.Type;

public abstract class Json {
    private static Json json = new FastJson();

    public static Json get() {
        return json;
    }

    public static void set(Json convertor) {
        json = convertor;
    }

    public abstract String toJson(Object src);

    public abstract <T> T toObject(String json, Type type);
}

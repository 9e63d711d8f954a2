/*
 * Stand-in for lite-http's ModelQueryBuilder: turns a model's fields into name -> text pairs
 * (HttpParam name or field name; static, synthetic, NonHttpParam and null fields left out).
 */
package com.litesuits.http.request.query;

import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpRichParamModel;
import com.litesuits.http.request.param.NonHttpParam;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ModelQueryBuilder {

    public Map<String, String> buildPrimaryMap(Object model) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Class<?> c = model.getClass(); c != null && c != HttpRichParamModel.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || f.isAnnotationPresent(NonHttpParam.class)) continue;
                Object value = valueOf(f, model);
                if (value == null) continue;
                HttpParam p = f.getAnnotation(HttpParam.class);
                String name = p != null ? p.value() : f.getName();
                if (!map.containsKey(name)) map.put(name, isPrimary(value) ? String.valueOf(value) : buildComplexValue(value));
            }
        }
        return map;
    }

    public static Object valueOf(Field f, Object model) {
        try {
            f.setAccessible(true);
            return f.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean isPrimary(Object v) {
        return v instanceof CharSequence || v instanceof Number || v instanceof Boolean || v instanceof Character || v instanceof Enum;
    }

    /** the text sent for a field that is an object, a list or a map */
    protected abstract String buildComplexValue(Object value);
}

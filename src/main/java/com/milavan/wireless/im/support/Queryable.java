package com.milavan.wireless.im.support;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list with the few collection helpers the engine and its callers use. A null source counts as
 * empty.
 */
public class Queryable<T> extends ArrayList<T> {

    public Queryable() {
    }

    public Queryable(Collection<? extends T> source) {
        if (source != null) {
            addAll(source);
        }
    }

    public static <T, R> Queryable<R> each(Collection<T> source, Func<T, R> func) {
        Queryable<R> result = new Queryable<>();
        if (source != null) {
            for (T item : source) {
                result.add(func.map(item));
            }
        }
        return result;
    }

    public static <T> void each(Collection<T> source, Action<T> action) {
        if (source == null) {
            return;
        }
        for (T item : new ArrayList<>(source)) {
            action.done(item);
        }
    }

    public static String join(Collection<String> source, final String separator) {
        return new Queryable<>(source).join(new Aggregate<String>() {
            @Override
            public String join(String item, String left) {
                return left == null ? item : left + separator + item;
            }
        });
    }

    /**
     * Folds the items in order; an empty list gives null.
     */
    public T join(Aggregate<T> aggregate) {
        T left = null;
        for (T item : this) {
            left = aggregate.join(item, left);
        }
        return left;
    }
}

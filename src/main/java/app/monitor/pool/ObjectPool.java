package app.monitor.pool;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands out instances by class, reusing those offered back. Only Poolable objects are kept for
 * reuse (cleaned); others offered back are left to the garbage collector.
 */
public final class ObjectPool {
    public static final int MAX_FREE = 20;
    public static final ObjectPool instance = new ObjectPool();
    public final Map<Class<?>, ArrayDeque<Object>> free = new HashMap<>();

    public static ObjectPool getInstance() {
        return instance;
    }

    public <T> T poll(Class<T> cls, Object... args) {
        Object reused;
        synchronized (this) {
            ArrayDeque<Object> queue = free.get(cls);
            reused = queue == null ? null : queue.poll();
        }
        T t;
        try {
            t = reused != null ? cls.cast(reused) : cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can not create " + cls, e);
        }
        if (t instanceof Poolable) {
            ((Poolable) t).fill(args);
        }
        return t;
    }

    public void offer(Object object) {
        if (!(object instanceof Poolable)) {
            return;
        }
        ((Poolable) object).clean();
        synchronized (this) {
            ArrayDeque<Object> queue = free.get(object.getClass());
            if (queue == null) {
                queue = new ArrayDeque<>();
                free.put(object.getClass(), queue);
            }
            if (queue.size() < MAX_FREE) {
                queue.add(object);
            }
        }
    }
}

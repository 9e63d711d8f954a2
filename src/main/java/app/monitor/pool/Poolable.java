package app.monitor.pool;

/**
 * An object the pool hands out again: fill sets it up from poll's arguments, clean empties it
 * when it is offered back.
 */
public interface Poolable {
    void clean();

    void fill(Object... objArr);
}

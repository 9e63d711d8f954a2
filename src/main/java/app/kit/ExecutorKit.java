/*
 * A process-wide thread pool plus main-thread posting. execute hands work to the pool, while post
 * and postDelayed2 target the main looper through a lazily created Handler. Both the instance and
 * the handler use double-checked locking on volatile fields.
 */
package app.kit;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ExecutorKit {
    public static volatile ExecutorKit instance;

    public static ExecutorKit getInstance() {
        if (null != instance) return instance;
        synchronized (ExecutorKit.class) {
            if (null == instance) instance = new ExecutorKit();
        }
        return instance;
    }

    public final Object lock = new Object();

    public volatile Handler mainHandler;

    public final ThreadFactory threadFactory = new ThreadFactory() {
        public final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "ExecutorKit #" + threadCount.getAndIncrement());
        }
    };

    /**
     * Two core threads stay alive. The SynchronousQueue holds no tasks, so each submission goes to
     * an idle thread or a new one, and extra threads end after 60 idle seconds. Rejected tasks run
     * on the caller's thread.
     */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<>(), threadFactory, new ThreadPoolExecutor.CallerRunsPolicy());

    public void execute(Runnable command) {
        if (null == command) return;
        executor.execute(command);
    }

    public void post(Runnable command) {
        postDelayed2(command, 0L);
    }

    public void postDelayed2(Runnable command, long delayMillis) {
        if (null == command) return;
        // A zero delay on the main thread runs the task before this method returns; every other
        // case is queued on the main handler.
        if (isMainThread() && delayMillis == 0L) command.run();
        else getMainHandler().postDelayed(command, delayMillis);
    }

    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public Handler getMainHandler() {
        if (null == mainHandler) {
            synchronized (lock) {
                if (null == mainHandler) mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        return mainHandler;
    }
}

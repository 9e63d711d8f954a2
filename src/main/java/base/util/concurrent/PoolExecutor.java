package base.util.concurrent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Fixed pool of poolSize threads over a queue that holds up to queueSize tasks; idle threads end
 * after 30 s. When the queue is full the caller runs the task.
 */
public class PoolExecutor extends ThreadPoolExecutor {

    public PoolExecutor(int poolSize, int queueSize) {
        super(poolSize, poolSize, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(queueSize), new ThreadFactory() {
            public final AtomicInteger count = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "PoolExecutor #" + count.getAndIncrement());
            }
        }, new CallerRunsPolicy());
        allowCoreThreadTimeOut(true);
    }
}

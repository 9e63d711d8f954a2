/*
 * Stand-in for the utility library's executor (shortened name b.g.c.a): a pool of the given core
 * size with a bounded queue.
 */
package b.g.c;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class a_2 extends ThreadPoolExecutor {
    public a_2(int coreSize, int queueSize) {
        super(coreSize, coreSize, 30, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(queueSize));
        allowCoreThreadTimeOut(true);
    }
}

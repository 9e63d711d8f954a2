/*
 * Moves tasks between threads: execute hands them to the shared pool, which it fetches on first
 * use, and runOnUi runs them inline on the main thread or posts them there.
 */
package flow.core;

import android.os.Handler;

import java.util.concurrent.Executor;

public class TaskDispatcher {

    public Executor executor;
    public Handler handler = Threads.getMainHandler();

    public void execute(Runnable task) {
        if (executor == null) {
            executor = Threads.getExecutor();
        }
        executor.execute(task);
    }

    public void runOnUi(Runnable task) {
        if (Threads.isMainThread()) {
            task.run();
        } else {
            handler.post(task);
        }
    }


}

/*
 * Runs a chain of callbacks in order, alternating between a cached thread pool and the main
 * thread. Callers queue tasks with thread() and ui() and then call start(); each finished task
 * passes its return value as the input of the next task, and the first task receives null. An
 * exception from any task ends the chain and goes to the error callback, if one is set. Example:
 * thread(a).ui(b).start() runs a on a pool thread, then runs b on the main thread with a's result.
 */
package com.milavan.sdk.common.util;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {

    public static final int TYPE_RUN_ON_NON_UI = 1;
    public static final int TYPE_RUN_ON_UI = 0;
    /**
     * Shared by every task of this instance; the main-looper Handler below is what makes ui()
     * tasks run on the main thread.
     */
    public ExecutorService service = Executors.newCachedThreadPool();
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * There is one queue per instance, and getInstance hands the same instance to every caller, so
     * tasks queued from different places share this chain.
     */
    public Queue<Task> queue = new LinkedList<Task>();

    public TaskCallable<Exception, Void> errorCallable;

    public static ThreadUtil instance;

    private <Input> void executeNext(Input object) {
        // Called at start and after each task completes, on whichever thread that task ran, so the
        // next task is dispatched from there.
        Task task = queue.poll();
        if (task != null) {
            task.run(object);
        }
    }

    public static ThreadUtil getInstance() {
        if (instance == null) {
            synchronized (ThreadUtil.class) {
                if (instance == null) {
                    instance = new ThreadUtil();
                }
            }

        }
        return instance;
    }

    private <Input, Output> void runOnNonUIThread(final Input input, final TaskCallable<Input, Output> runnable) {
        service.submit(new Callable<Output>() {
            @Override
            public Output call() {
                Output result = null;
                try {

                    result = runnable.call(input);
                    executeNext(result);
                } catch (Exception e) {
                    if (errorCallable != null) {
                        try {
                            errorCallable.call(e);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                }
                return result;
            }
        });

    }

    /**
     * Runs on the main thread, also after a thread() task.
     */
    private <Input, Output> void runOnUIThread(final Input input, final TaskCallable<Input, Output> runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Output output = runnable.call(input);
                    executeNext(output);
                } catch (Exception e) {
                    if (errorCallable != null) {
                        try {
                            errorCallable.call(e);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    public void cleanup() {
        queue.clear();
        // After cleanup the queue is null, so this instance must not be used again; getInstance
        // builds a new one.
        queue = null;
        instance = null;
    }

    public ThreadUtil error(TaskCallable errorCallable) {
        this.errorCallable = errorCallable;
        return this;
    }

    public void start() {
        executeNext(null);
    }

    public ThreadUtil thread(TaskCallable callable) {
        queue.add(new Task(TYPE_RUN_ON_NON_UI, callable));
        return this;
    }

    public ThreadUtil ui(TaskCallable callable) {
        queue.add(new Task(TYPE_RUN_ON_UI, callable));
        return this;
    }

    public interface TaskCallable<Input, Output> {

        public Output call(Input input) throws Exception;

    }

    public class Task {
        public int type = TYPE_RUN_ON_UI;
        public TaskCallable callable;

        public Task(int type, TaskCallable callable) {
            super();
            this.type = type;
            this.callable = callable;
        }

        public <Input> void run(Input input) {
            if (type == TYPE_RUN_ON_UI) {
                runOnUIThread(input, callable);
            } else if (type == TYPE_RUN_ON_NON_UI) {
                runOnNonUIThread(input, callable);
            }
        }

    }
}

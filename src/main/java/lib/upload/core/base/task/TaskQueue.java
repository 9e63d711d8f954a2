package lib.upload.core.base.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs upload tasks one after another, off the caller's thread.
 */
public final class TaskQueue {
    public static final TaskQueue instance = new TaskQueue();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskQueue getInstance() {
        return instance;
    }

    public void add(UploadTask task) {
        this.executor.execute(task);
    }
}

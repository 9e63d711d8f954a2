/*
 * Holds the run state that every node of one chain shares: the head node, the cancel flag and
 * checker, the stored exception, the listeners and an optional latch. start feeds null into the
 * head node, and nodes call finish when the chain ends. finish reports one outcome, checking
 * cancellation first, then error, then completion. It reports to the callback on the current
 * thread and to the listeners on the main thread, then releases the latch. The dispatcher moves
 * tasks to the pool or the main thread.
 */
package flow.core;

import android.util.Log;

import java.util.concurrent.CountDownLatch;

import workflow.WorkException;

@SuppressWarnings("rawtypes")
public class WorkContext {

    public static final String TAG = "e";

    /**
     * Set by WorkNode.schedule when a node throws; finish then reports an error unless the chain
     * is also cancelled.
     */
    public WorkException exception;

    /**
     * volatile so that a cancel() made on one thread is seen by a node that checks on another
     * thread.
     */
    public volatile boolean canceled;

    /**
     * The head node; start() feeds it whichever node execute was called on.
     */
    public Work<?, ?> work;

    public WorkCallback callback;

    public CancelListener cancelListener;

    public ErrorListener errorListener;

    public CompletedListener completedListener;

    public TaskDispatcher dispatcher = new TaskDispatcher();

    /**
     * Set by executeWithLatch; it is null for execute, so finish skips the countdown.
     */
    public CountDownLatch latch;

    public CancelChecker cancelChecker;

    public WorkContext(Work<?, ?> work) {
        this.work = work;
    }

    public WorkContext setException(WorkException e) {
        this.exception = e;
        return this;
    }

    public WorkContext setCallback(WorkCallback callback) {
        this.callback = callback;
        return this;
    }

    public void setCompletedListener(CompletedListener completedListener) {
        this.completedListener = completedListener;
    }

    public WorkContext setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public WorkContext setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public WorkContext setLatch(CountDownLatch latch) {
        this.latch = latch;
        return this;
    }

    /**
     * Returns this without recording the node, so the head stays the one passed to the
     * constructor.
     */
    public WorkContext attach(Work<?, ?> work) {
        return this;
    }

    public void start() {
        if (Chain2.debugEnabled) {
            Log.d(TAG, "Workflow ----------------> start ");
        }

        work.input(null);
    }

    public void finish() {
        try {
            if (Chain2.debugEnabled) {
                Log.d(TAG, "Workflow ----------------> end ");
            }

            // isCanceled asks the checker again here, so a checker that turns true late still
            // makes the chain report a cancel.
            if (isCanceled()) {
                if (callback != null) {
                    callback.onCancel();
                }
            } else if (exception != null) {
                if (callback != null) {
                    callback.onException(exception.getCauseException());
                }
            } else {
                if (callback != null) {
                    callback.onCompleted();
                }
            }

            // The listeners run inline when already on the main thread, otherwise they are posted
            // there, possibly after this method returns.
            if (Threads.isMainThread()) {
                notifyListeners();
            } else {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        notifyListeners();
                    }
                });
            }
        } finally {
            // Counted down in finally so that executeSync is released even if the callback throws.
            if (latch != null) {
                latch.countDown();
            }
        }

    }

    public final void notifyListeners() {
        if (isCanceled()) {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        } else if (exception != null) {
            if (errorListener != null) {
                errorListener.onError(exception.getCauseException());
            }
        } else {
            if (completedListener != null) {
                completedListener.onCompleted();
            }
        }
    }

    /**
     * A manual cancel or a checker returning true both count; the checker is called anew on every
     * query, so its answer can change between nodes.
     */
    public boolean isCanceled() {
        return isCanceledByHand() || isCanceledPassively();
    }

    public boolean isCanceledByHand() {
        return canceled;
    }

    public boolean isCanceledPassively() {
        return cancelChecker != null && cancelChecker.cancel();
    }

    /**
     * 开启异步线程,让工作流在子线程中执行
     */

    public void runAsync(Runnable task) {
        dispatcher.execute(task);
    }

    /**
     * 设置被动取消的判断器，每个节点执行前都会调用{@link CancelChecker#cancel()}，
     * 返回 true 时结束工作流
     * @param chancelable
     */
    public WorkContext setCancelChecker(CancelChecker chancelable) {
        this.cancelChecker = chancelable;
        return this;
    }

    /**
     * 注意： 本方法一旦触发，不论是否有注册{@link CancelChecker}
     * 会直接最终在{@link Work#input(Object)}方法中被触发，取消本次任务
     */
    public WorkContext cancel() {
        // Only sets the flag: a node that is already running finishes its function, and the chain
        // stops at the next input check.
        this.canceled = true;

        if (Chain2.debugEnabled) {
            Log.d(TAG, "END Workflow  ----> canceled by hand");
        }

        return this;
    }

    /**
     * 在ui线程执行给定任务
     */
    public void runOnUi(Runnable task) {
        dispatcher.runOnUi(task);
    }
}

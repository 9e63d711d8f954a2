/*
 * One step of a chain, holding a TransformFunction, links to the previous and next steps, and the
 * WorkContext the chain shares. input checks cancellation first, then runs schedule on a thread
 * picked by threadMode. schedule applies the function, stores the result and passes it to the next
 * node's input, so a chain runs as nested calls and thread hops from head to tail. At the tail, or
 * when a step throws, the node calls the context's finish. execute and executeSync start the whole
 * chain from its head through the context.
 */
package flow.node;

import android.util.Log;

import flow.core.Chain2;
import flow.core.Threads;
import flow.core.Work;
import flow.core.WorkContext;
import flow.func.ResultFunction;
import flow.func.TransformFunction;

import java.util.concurrent.CountDownLatch;

import workflow.WorkException;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class WorkNode<T, R> implements Work<T, R> {


    public static final String TAG = "a";
    public TransformFunction<T, R> function;
    // Shared with every linked node and bound by then and attachPrevious; input and schedule
    // dereference it without a null check.
    public WorkContext context;
    public Work<R, ?> next;
    public Work<?, T> previous;
    // An optional hook that schedule gives each result on this node's thread, before the next node
    // runs.
    public Work.ResultConsumer<R> consumer;
    // The last value the function produced; each run overwrites it, and loop handling reads it
    // through getPrevious().getResult().
    public R result;
    // Mode 0 keeps the delivering thread, 1 uses the main thread, 2 uses the pool only when
    // delivered on the main thread, and 3 always uses the pool; any other value is logged and runs
    // inline.
    public int threadMode = 0;

    public WorkNode() {
    }

    public WorkNode(TransformFunction<T, R> function) {
        setFunction(function);
    }

    public final <A extends TransformFunction<T, R>> WorkNode<T, R> setFunction(A function) {
        this.function = function;
        return this;
    }

    public final <S extends TransformFunction<T, R>> S getFunction() {
        return (S) function;
    }

    @Override
    public boolean isLoop() {
        return false;
    }

    @Override
    public R getResult() {
        return result;
    }

    public Work<R, ?> getNext() {
        return next;
    }


    // Links both ways and adopts the previous node's context, which must already be bound; create
    // and earlier links ensure this.
    public Work<T, R> attachPrevious(Work<?, T> work) {
        this.previous = work;
        this.previous.then(this);
        this.bindContext(previous.getContext());
        return this;
    }

    public boolean hasNext() {
        return next != null;
    }

    @Override
    public final WorkNode<T, R> setThreadDefault() {
        threadMode = 0;
        return this;
    }

    @Override
    public final WorkNode<T, R> uiThread() {
        threadMode = 1;
        return this;
    }

    @Override
    public Work<?, T> getPrevious() {
        return previous;
    }

    @Override
    public final WorkNode<T, R> setBackground() {
        threadMode = 2;
        return this;
    }

    @Override
    public final WorkNode<T, R> setAsync() {
        threadMode = 3;
        return this;
    }

    public WorkNode<T, R> bindContext(WorkContext context) {
        this.context = context;
        return this;
    }

    // Replaces any existing next link; the old next node is dropped rather than chained after the
    // new one.
    public Work<T, R> then(Work<R, ?> work) {

        this.next = work;
        this.next.bindContext(getContext());
        return this;
    }

    public WorkContext getContext() {
        return context;
    }


    public void schedule(T o) {
        try {
            R r = apply(o);
            if (consumer != null) {
                consumer.accept(r);
            }
            if (Chain2.debugEnabled) {
                Log.d(TAG, "Workflow schedule next ----> hasNext: " + hasNext() + " ,cancel: " + context.isCanceled() + " ,loop: " + isLoop());
            }
            if (hasNext()) {
                getNext().input(r);
            } else {
                // With no next node, the nearest loop node on the way back to the head is run
                // again with its previous node's last result; if there is none, the chain ends.
                Work loopHandler = findLoopNode();
                if (loopHandler != null) {
                    loopHandler.input(loopHandler.getPrevious().getResult());
                } else {
                    context.finish();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // A WorkException is stored as it is, so one from throwError is not wrapped twice; any
            // other throwable is wrapped, and no later node runs.
            if (e instanceof WorkException) {
                context.setException((WorkException) e).finish();
            } else {
                context.setException(new WorkException(e)).finish();
            }
        }
    }

    // Walks previous links from this node itself back to the head and returns the first node whose
    // isLoop is true, or null.
    public final Work<?, ?> findLoopNode() {
        Work<?, ?> node = this;
        while (node != null) {
            if (node.isLoop()) {
                if (Chain2.debugEnabled)
                    Log.d(TAG, "Workflow find make node ----> true");
                return node;
            }

            node = node.getPrevious();
        }
        return null;
    }

    // For a ResultFunction, accept runs inline when already on the main thread and is posted there
    // otherwise.
    public final R apply(T t) {
        result = function.call(t);
        if (function instanceof ResultFunction) {
            if (Threads.isMainThread()) {
                ((ResultFunction) function).accept(result);
            } else {
                // Captured in a local so that the posted accept sees this run's value even if a
                // later run overwrites the field.
                final R value = result;
                context.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        ((ResultFunction) function).accept(value);
                    }
                });
            }
        }
        return result;
    }

    // Both cancel checks come before any thread hop, so a cancelled chain finishes on the
    // delivering thread without running this node's function.
    @Override
    public final void input(final T input) {
        /**
         * 若工作流将被结束,先进行两步判断
         */
        if (context.isCanceledByHand()) {
            if (Chain2.debugEnabled) {
                Log.d(TAG, "Workflow end ----> has been canceled by hand");
            }
            context.finish();
            return;
        } else if (context.isCanceledPassively()) {
            if (Chain2.debugEnabled) {
                Log.d(TAG, "Workflow end ----> cancelable trigger passively");
            }
            context.finish();
            return;
        }
        // For example, just(1).map(f).mapBackground(g).end(h) executed on the main thread runs the
        // head and f inline there with mode 0, hands g to the pool with mode 2, and posts h back
        // to the main thread with mode 1.
        if (threadMode == 0) {
            schedule(input);
        } else if (threadMode == 1) {
            if (Threads.isMainThread()) {
                schedule(input);
            } else {
                context.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        schedule(input);
                    }
                });
            }
        } else if (threadMode == 2) {
            if (Threads.isMainThread()) {
                context.runAsync(new Runnable() {
                    @Override
                    public void run() {
                        schedule(input);
                    }
                });
            } else {
                schedule(input);
            }
        } else if (threadMode == 3) {
            context.runAsync(new Runnable() {
                @Override
                public void run() {
                    schedule(input);
                }
            });
        } else {
            if (Chain2.debugEnabled) {
                Log.e(TAG, "Workflow error thread type ----> " + threadMode);
            }
            schedule(input);
        }
    }

    @Override
    public final WorkContext executeSync() {
        // WorkContext.finish counts this latch down in its finally block; on interrupt the flag is
        // restored and the context is returned early, possibly before the chain has ended.
        CountDownLatch latch = new CountDownLatch(1);
        executeWithLatch(latch);
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
        return context;
    }

    @Override
    public final WorkContext execute() {
        return executeWithLatch(null);
    }

    // Runs through the context, so the run starts at the head bound in create whichever node this
    // is called on; a null latch means nothing waits.
    public final WorkContext executeWithLatch(CountDownLatch latch) {
        getContext().attach(this);
        getContext().setLatch(latch);
        getContext().start();
        return context;
    }
}

/*
 * Builds a chain of WorkNode steps through a fluent API and starts it. Each builder call creates a
 * node, links it after the current node with attachPrevious, and wraps it in a new Chain2. Every
 * node of one chain therefore shares the WorkContext that create bound, and the listener and
 * cancel setters write to that shared context. Where a node runs is a per-node mode: map and
 * process keep the delivering thread, the Ui variants move to the main thread, and the Background
 * variants move off it. Calling execute or executeSync on any Chain2 of a chain runs it from the
 * head node.
 */
package flow.core;

import flow.func.ActionFunction;
import flow.func.BranchFunction;
import flow.func.EndConsumer;
import flow.func.FilterFunction;
import flow.func.ProcessFunction;
import flow.func.StartFunction;
import flow.func.TransformFunction;
import flow.node.FilterNode;
import flow.node.FunctionNode;
import flow.node.ValueNode;
import flow.node.WorkNode;

import workflow.WorkException;

public class Chain2<T, R> {

    /**
     * Global switch for the Log.d lifecycle lines in WorkContext and WorkNode; it is off by
     * default.
     */
    public static boolean debugEnabled = false;

    /**
     * The last node built so far; each builder call links its new node after this one.
     */
    public final Work<T, R> work;

    public Chain2(Work<T, R> work) {
        this.work = work;
    }

    public static <T, R> Chain2<T, R> create(Work<T, R> work) {
        // The new context remembers this node as the head that start() feeds, and every node
        // linked later inherits the same context.
        work.bindContext(new WorkContext(work));
        return new Chain2<>(work);
    }

    public static <T, R> Chain2<T, R> fromFunction(TransformFunction<T, R> callable) {
        return create(FunctionNode.of(callable));
    }

    /**
     * The head's function returns the given value, so the first node added after it receives that
     * value.
     */
    public static <R> Chain2<Void, R> just(R value) {
        return create(ValueNode.just(value));
    }

    /**
     * Changes this node's mode in place to 2 and returns the same wrapper; it does not add a node.
     */
    public Chain2<T, R> inBackground() {
        work.setBackground();
        return this;
    }

    public <N> Chain2<R, N> map(TransformFunction<R, N> callable) {
        Work<R, N> node = chain(callable);
        node.setThreadDefault();
        return new Chain2<>(node);
    }

    public <N> Chain2<R, N> mapBackground(TransformFunction<R, N> callable) {
        Work<R, N> node = chain(callable);
        node.setBackground();
        return new Chain2<>(node);
    }

    public <N> Chain2<R, N> mapUi(TransformFunction<R, N> callable) {
        Work<R, N> node = chain(callable);
        node.uiThread();
        return new Chain2<>(node);
    }

    /**
     * Goes through map, so the new node keeps the delivering thread, and the upstream value is
     * dropped in favour of whatever start returns.
     */
    public <N> Chain2<R, N> andStart(final StartFunction<N> handler) {
        return map(new TransformFunction<R, N>() {
            @Override
            public N call(R r) {
                return handler.start();
            }
        });
    }

    public Chain2<R, R> process(final ProcessFunction<R> function) {
        Work<R, R> node = chain(function);
        node.setThreadDefault();
        return new Chain2<>(node);
    }

    public Chain2<R, R> filter(FilterFunction<R> callable) {
        // FilterNode is built directly because chain always makes a FunctionNode; FilterNode's own
        // schedule decides whether the rest of the chain runs.
        WorkNode<R, R> node = FilterNode.create(callable);
        node.attachPrevious(work);
        node.setThreadDefault();
        Chain2<R, R> chain = new Chain2<>(node);

        return chain;
    }

    public <N> Chain2<R, N> branch(BranchFunction<R, N> callable) {
        // No thread mode is set, so the node keeps mode 0 from its field initialiser, and
        // BranchFunction.call waits for its sub-chain on that thread.
        Work<R, N> node = chain(callable);
        return new Chain2<>(node);
    }

    /**
     * Returns the shared context without waiting, while nodes may still be running elsewhere;
     * calling its cancel() stops the chain before the next node starts.
     */
    public final WorkContext execute() {
        return work.execute();
    }

    public final WorkContext executeSync() {
        return work.executeSync();
    }

    /**
     * Inside a node's function, WorkNode.schedule catches this, stores the WorkException unwrapped
     * as the chain's error and finishes the chain.
     */
    public static void throwError(Throwable e) throws WorkException {
        throw new WorkException(e);
    }

    /**
     * Writes to the context that all nodes share, so it applies to the whole chain whichever
     * Chain2 it is called on.
     */
    public Chain2<T, R> setCancelChecker(CancelChecker chancelable) {
        work.getContext().setCancelChecker(chancelable);
        return this;
    }

    /**
     * The callback runs on the thread that calls finish, which can be a pool thread; the listeners
     * set below run on the main thread.
     */
    public Chain2<T, R> setCallback(WorkCallback callback) {
        work.getContext().setCallback(callback);
        return this;
    }

    public Chain2<T, R> setCompletedListener(CompletedListener completedListener) {
        work.getContext().setCompletedListener(completedListener);
        return this;
    }

    public Chain2<T, R> setErrorListener(ErrorListener errorListener) {
        work.getContext().setErrorListener(errorListener);
        return this;
    }

    public final <N> Work<R, N> chain(TransformFunction<R, N> callable) {
        WorkNode<R, N> node = FunctionNode.of(callable);
        // The local work shadows the field: this.work is the upstream node, and attachPrevious
        // sets both links and shares its context; the caller chooses the thread mode.
        Work<R, N> work = node.attachPrevious(this.work);

        return work;
    }

    /**
     * Runs the start function off the main thread after the previous node; the upstream value is
     * discarded. next, startWith, append and then(StartFunction) are other names for it.
     */
    public <N> Chain2<R, N> startBackground(StartFunction<N> handler) {
        // inBackground replaces the mode 0 that map gave the new node with mode 2, so the node
        // moves to the pool only when it is reached on the main thread.
        return andStart(handler).inBackground();
    }

    public <N> Chain2<R, N> next(StartFunction<N> handler) {
        return startBackground(handler);
    }

    public <N> Chain2<R, N> startWith(StartFunction<N> handler) {
        return startBackground(handler);
    }

    public <N> Chain2<R, N> append(StartFunction<N> handler) {
        return startBackground(handler);
    }

    public <N> Chain2<R, N> then(StartFunction<N> handler) {
        return startBackground(handler);
    }

    /**
     * Like process, but on the main thread. doProcess and then(ProcessFunction) are other names.
     */
    public Chain2<R, R> processUi(ProcessFunction<R> function) {
        // uiThread returns the same node, so the wrapper holds the new process node, now set to
        // mode 1.
        return new Chain2<>(chain(function).uiThread());
    }

    public Chain2<R, R> doProcess(ProcessFunction<R> function) {
        return processUi(function);
    }

    public Chain2<R, R> then(ProcessFunction<R> function) {
        return processUi(function);
    }

    /**
     * Runs the action on the main thread, ignoring the upstream value; the next node gets null.
     */
    public Chain2<R, Void> doAction(final ActionFunction action) {
        // This wrapper lets an ActionFunction, whose own call takes Void, follow a node of any
        // result type.
        return mapUi(new TransformFunction<R, Void>() {
            @Override
            public Void call(R r) {
                action.call();
                return null;
            }
        });
    }

    public Chain2<R, Void> beforeStart(ActionFunction action) {
        return doAction(action);
    }

    /**
     * The last step of a chain, on the main thread; the other names below do the same.
     */
    public Chain2<R, Void> end(EndConsumer<R> consumer) {
        // EndConsumer.call returns null, so the returned chain carries Void.
        return mapUi(consumer);
    }

    public Chain2<R, Void> endConsume(EndConsumer<R> consumer) {
        return end(consumer);
    }

    public Chain2<R, Void> consume(EndConsumer<R> consumer) {
        return end(consumer);
    }

    public Chain2<R, Void> consumeUi(EndConsumer<R> consumer) {
        return end(consumer);
    }

    public Chain2<R, Void> onEnd(EndConsumer<R> consumer) {
        return end(consumer);
    }

    public Chain2<R, Void> complete(EndConsumer<R> consumer) {
        return end(consumer);
    }

    public Chain2<R, Void> finish(EndConsumer<R> consumer) {
        return end(consumer);
    }

    /**
     * The last step of a chain, off the main thread.
     */
    public Chain2<R, Void> endInBackground(EndConsumer<R> consumer) {
        // Mode 2: a delivery on the main thread hands the consumer to the pool, while a delivery
        // on any other thread runs it inline.
        return mapBackground(consumer);
    }

    public Chain2<R, Void> consumeBackground(EndConsumer<R> consumer) {
        return endInBackground(consumer);
    }

    /**
     * Hands the value to the consumer on the delivering thread and passes the same value on.
     */
    public Chain2<R, R> subscribe(final EndConsumer<R> consumer) {
        return process(new ProcessFunction<R>() {
            @Override
            public void process(R r) {
                consumer.end(r);
            }
        });
    }

    /**
     * Like subscribe, but on the main thread.
     */
    public Chain2<R, R> observe(EndConsumer<R> consumer) {
        // subscribe has already linked the node, so switching it to mode 1 here only changes where
        // it runs.
        return new Chain2<>(subscribe(consumer).work.uiThread());
    }

    // Other names for the listener setters above; like them they act on the whole chain.
    public Chain2<T, R> filter(ErrorListener errorListener) {
        return setErrorListener(errorListener);
    }

    public Chain2<T, R> process(ErrorListener errorListener) {
        return setErrorListener(errorListener);
    }

    public Chain2<T, R> setCallback(ErrorListener errorListener) {
        return setErrorListener(errorListener);
    }

    public Chain2<T, R> throwError(ErrorListener errorListener) {
        return setErrorListener(errorListener);
    }

    public Chain2<T, R> branch(CompletedListener completedListener) {
        return setCompletedListener(completedListener);
    }

    public Chain2<T, R> addCompletedListener(CompletedListener completedListener) {
        return setCompletedListener(completedListener);
    }

    public Chain2<T, R> bindCancelable(CancelChecker cancelChecker) {
        return setCancelChecker(cancelChecker);
    }

    /**
     * Cancellation is checked before error and completion, so this listener wins if the chain was
     * both cancelled and failed.
     */
    public Chain2<T, R> setCancelListener(CancelListener cancelListener) {
        work.getContext().setCancelListener(cancelListener);
        return this;
    }

    /**
     * 空消耗的简写，相当于一个逻辑节点的包装
     */
    public static Chain2<Void, Void> startEmpty() {
        return just(null);
    }
}

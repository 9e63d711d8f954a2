/*
 * Adapts a no-argument action: call ignores its Void input, runs call() and returns null.
 */
package flow.func;

/**
 * 是一个方法对象，表示一个消耗返回值的工作节点实现。
 * 由于是消耗节点，该实现体并不负责处理上一个工作节点传递的参数，一般作为一条工作流的最后一个节点
 */

public abstract class ActionFunction implements TransformFunction<Void, Void> {

    @Override
    public Void call(Void o) {
        call();
        return null;
    }

    public abstract void call();
}

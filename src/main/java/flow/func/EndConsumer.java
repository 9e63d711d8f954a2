/*
 * Terminal step: call hands the value to end and returns null, so downstream receives Void.
 */
package flow.func;

/**
 * 是一个方法对象，表示一个无消耗节点的工作节点。
 * 该实现体中会获取到前工作{@link Work}节点传递的参数，并对其进行操作。
 * 该节点一般作为工作流{@link flow.node.WorkNode#getNext()}为空的末尾节点
 */

public abstract class EndConsumer<T> implements TransformFunction<T, Void> {

    @Override
    public Void call(T o) {
        end(o);
        return null;
    }

    public abstract void end(T value);
}

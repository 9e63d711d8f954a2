/*
 * A transform whose result WorkNode.apply also passes to accept on the main thread.
 */
package flow.func;

/**
 * 是一个方法对象，表示一个消耗节点的工作节点。
 * 该实现体中会获取到前工作{@link Work}节点传递的参数，并对其进行操作。最后，由accept()进行UI处理操作。
 */

public interface ResultFunction<T, R> extends TransformFunction<T, R> {
    void accept(R r);
}

/*
 * Source step: call ignores its Void input and returns whatever start produces.
 */
package flow.func;

/**
 * 是一个方法对象，表示一个起始的工作节点。
 * 该实现体中不需要从前节点获取数据。一般作为一条工作流的首个节点
 */

public abstract class StartFunction<R> implements TransformFunction<Void, R> {

    @Override
    public R call(Void o) {
        return start();
    }

    public abstract R start();
}

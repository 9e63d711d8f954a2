/*
 * Side-effect step: call runs process on the value and returns it unchanged.
 */
package flow.func;

/**
 * 是一个方法对象，表示一个消耗节点的工作节点。
 * 该实现体中会获取到最前工作{@link Work}节点传递下来的数据，并对其进行操作
 */

public abstract class ProcessFunction<T> implements TransformFunction<T, T> {

    @Override
    public T call(T t) {
        process(t);
        return t;
    }

    public abstract void process(T t);

}

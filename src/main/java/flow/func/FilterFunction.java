/*
 * Predicate step for FilterNode, which calls judge and the whenFalse hooks; call itself returns
 * the value unchanged.
 */
package flow.func;

/**
 * 是一个方法对象，表示一个消耗及提前终止工作流操作的节点的实现,
 * 该实现体中会获取到最前工作{@link Work}节点传递的最初参数，并判断该参数是否能继续运行下游节点
 */

public abstract class FilterFunction<T> implements TransformFunction<T, T> {

    @Override
    public T call(T t) {
        return t;
    }

    /**
     * @return 该值如果为true则整个工作流继续执行之后的所有节点，反之则停止
     */
    public abstract boolean judge(T t);

    public void whenFalse(T t) {

    }

    public void whenFalseOnUI(T t) {

    }
}

/*
 * Runs a sub-chain picked per value: call seeds a chain with the input, lets onCase extend or
 * replace it, runs the result with executeSync, and returns the last value that was captured into
 * data.
 */
package flow.func;

import flow.core.Chain2;

/**
 * 是一个方法对象，表示一个分支工作节点。
 * 该实现体中会获取到前工作{@link Work}节点传递的参数，并对其进行判断生成下一条运行节点。
 */

public abstract class BranchFunction<T, R> implements TransformFunction<T, R> {

    //所接受的结果数据
    public R data;

    public Chain2<?, R> work;

    @Override
    public R call(T t) {
        //方法实现体可以操作传递的 t 参数并生成新的 Work(工作流),也可以不传递 t 直接让工作流从 null 开始
        work = onCase(t, Chain2.just(t));
        work.map(new EndConsumer<R>() {
            @Override
            public void end(R value) {
                data = value;
            }
        }).executeSync();
        return data;
    }

    public abstract Chain2<?, R> onCase(T i, Chain2<Void, T> work);
}

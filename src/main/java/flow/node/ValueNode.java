/*
 * A head node that yields a fixed value: its function ignores the Void input and returns the
 * captured value.
 */
package flow.node;

import flow.func.TransformFunction;

public class ValueNode<R> extends WorkNode<Void, R> {


    public static <R> WorkNode<Void, R> just(final R r) {
        WorkNode<Void, R> work = new ValueNode<>();
        return work.setFunction(new TransformFunction<Void, R>() {
            @Override
            public R call(Void v) {
                return r;
            }
        });
    }
}

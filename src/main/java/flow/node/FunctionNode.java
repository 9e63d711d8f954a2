/*
 * A plain WorkNode around a TransformFunction; of is the factory that Chain2 uses for
 * fromFunction, map, process, branch and the end variants.
 */
package flow.node;

import flow.func.TransformFunction;

@SuppressWarnings("unchecked")
public class FunctionNode<T, R> extends WorkNode<T, R> {

    public FunctionNode(TransformFunction<T, R> function) {
        super(function);
    }

    public static <T, R> WorkNode<T, R> of(TransformFunction<T, R> function) {
        return new FunctionNode<>(function);
    }
}

/*
 * The function type that each WorkNode holds and applies to its input.
 */
package flow.func;

public interface TransformFunction<T, R> {

    R call(T t);
}

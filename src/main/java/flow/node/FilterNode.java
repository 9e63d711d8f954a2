/*
 * A node that runs a FilterFunction's judge instead of its call. A true verdict passes the
 * unchanged value to the next node, or finishes the chain at the tail. A false verdict runs both
 * whenFalse hooks and then finishes the chain.
 */
package flow.node;

import flow.func.FilterFunction;

@SuppressWarnings("unchecked")
public class FilterNode<T> extends WorkNode<T, T> {

    public FilterNode() {
        super();
    }

    @Override
    public void schedule(final T t) {
        final FilterFunction<T> filter = this.getFunction();
        if (filter.judge(t)) {
            if (hasNext()) {
                getNext().input(t);
            } else {
                getContext().finish();
            }
        } else {
            // whenFalse runs on this node's thread; whenFalseOnUI runs inline on the main thread
            // or is posted there, so it can run after finish.
            filter.whenFalse(t);
            getContext().runOnUi(new Runnable() {
                @Override
                public void run() {
                    filter.whenFalseOnUI(t);
                }
            });
            getContext().finish();
        }
    }


    public static <T> WorkNode<T, T> create(FilterFunction<T> function) {
        WorkNode<T, T> filterNode = new FilterNode<>();
        filterNode.setFunction(function);
        return filterNode;
    }
}

package flow.core;

import flow.node.WorkNode;

/**
 * A node in a singly linked chain; it knows its previous and next nodes and shares one WorkContext
 * with them.
 */
public interface Work<T,R> {

    /**
     * 该方法用于接受上一个{@link Work}执行结束后传来的数据。
     * 通常，这意味着一个{@link Work}正式开始执行，由上游数据驱动
     * @param input 上一个{@link Work}执行结束后的传递的值
     */
    void input(T input);

    WorkContext execute();
    WorkContext executeSync();

    WorkNode<T, R> setBackground();

    WorkNode<T, R> uiThread();

    WorkNode<T, R> setThreadDefault();

    /**
     * Mode 3: always handed to the pool, also when the previous node already runs off the main
     * thread.
     */
    WorkNode<T, R> setAsync();

    /**
     * 设置下一个节点{@link Work}
     */
    Work<T,R> then(Work<R, ?> work);

    /**
     * @return 返回上一个节点{@link Work}
     */
    Work<?,T> getPrevious();

    /**
     * A node returning true is re-entered by the tail node with its predecessor's last result
     * instead of the run finishing.
     */
    boolean isLoop();

    //为每个{@link Work}设置当前{@link Work}链路的上下文环境
    WorkNode<T,R> bindContext(WorkContext context);
    //获取当前{@link Work}链路环境
    WorkContext getContext();
    //@return 当前{@link Work}已经执行生成的结果值
    R getResult();



    interface ResultConsumer<R> {
        void accept(R t);
    }
}

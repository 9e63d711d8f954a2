/*
 * Receives a chain's outcome on the finishing thread; only onException must be implemented.
 */
package flow.core;

/**
 * 负责执行完毕工作流后，获取该工作流的最后结果
 */
public abstract class WorkCallback {

    public abstract void onException(Throwable throwable);

    /**
     * 工作流正常执行完毕时回调
     */
    public void onCompleted() {

    }

    /**
     * 工作流被取消时回调
     */
    public void onCancel() {
    }
}

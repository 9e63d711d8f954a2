/*
 * Called on the main thread when a chain that was cancelled finishes.
 */
package flow.core;

public interface CancelListener {
    void onCancel();
}

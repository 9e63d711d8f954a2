/*
 * Called on the main thread when a chain finishes with neither cancel nor error.
 */
package flow.core;

public interface CompletedListener {
    void onCompleted();
}

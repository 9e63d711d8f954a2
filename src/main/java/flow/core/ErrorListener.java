/*
 * Called on the main thread with getCauseException of the stored exception when a chain fails.
 */
package flow.core;

public interface ErrorListener {
    void onError(Throwable throwable);
}

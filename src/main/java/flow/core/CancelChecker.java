/*
 * Asked by WorkContext before each node runs; returning true stops the chain.
 */
package flow.core;

public interface CancelChecker {
    boolean cancel();
}

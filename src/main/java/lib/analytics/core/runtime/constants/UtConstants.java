/*
 * A single shared constant naming the runtime's module.
 */
package lib.analytics.core.runtime.constants;

public final class UtConstants {
    public static final String moduleName = "appmonitor";
}

/*
 * Stand-in for WindVane's EnvEnum: the server environment of the H5 container.
 */
package android.taobao.windvane.config;

public enum EnvEnum {
    ONLINE, PRE, DAILY
}

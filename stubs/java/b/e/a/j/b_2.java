/*
 * Stand-in for the bundled logging library: a printer of formatted lines.
 */
package b.e.a.j;

public interface b_2 {
    void println(int logLevel, String tag, String msg);
}

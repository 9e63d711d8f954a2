/*
 * Stand-in for the bundled logging library: turns a level, tag and message into one line.
 */
package b.e.a.j.d;

public interface a_2 {
    CharSequence flatten(int logLevel, String tag, String msg);
}

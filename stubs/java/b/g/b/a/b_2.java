/*
 * Stand-in for the utility library's text check (shortened name b.g.b.a.b): a is "null or empty".
 */
package b.g.b.a;

public class b_2 {
    public static boolean a(CharSequence text) {
        return text == null || text.length() == 0;
    }
}

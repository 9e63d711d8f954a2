/*
 * Stand-in for the bundled logging library that CNLog calls under shortened names (outside code,
 * not served): the logger's configuration, made by its builder a_3.
 */
package b.e.a;

public class a_2 {
    /** lowest level that is printed (android.util.Log levels) */
    public final int level;
    public final String tag;
    /** the thread's name goes before each message */
    public final boolean withThread;
    /** the calling frame goes before each message */
    public final boolean withCaller;

    a_2(a_3 b) {
        this.level = b.level;
        this.tag = b.tag;
        this.withThread = b.withThread;
        this.withCaller = b.withCaller;
    }

    public static class a_3 {
        int level = android.util.Log.VERBOSE;
        String tag = "X-LOG";
        boolean withThread;
        boolean withCaller;

        public a_3 a(int level) {
            this.level = level;
            return this;
        }

        public a_3 a(String tag) {
            this.tag = tag;
            return this;
        }

        public a_3 d() {
            this.withThread = true;
            return this;
        }

        public a_3 a() {
            this.withCaller = true;
            return this;
        }

        public a_2 b() {
            return new a_2(this);
        }
    }
}

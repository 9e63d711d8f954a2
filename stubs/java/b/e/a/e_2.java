/*
 * Stand-in for the bundled logging library: the static logger. a = debug, b = error, c = info,
 * d = verbose, e = warn; the String-only forms d = json, e = verbose, f = warn, g = xml.
 */
package b.e.a;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import b.e.a.j.b_2;

public class e_2 {
    static a_2 config;
    static b_2[] printers = new b_2[0];

    public static void a(a_2 c, b_2... p) {
        config = c;
        printers = p;
    }

    static void print(int level, Object msg, Throwable tr) {
        if (config == null) throw new IllegalStateException("logger is not initialised");
        if (level < config.level) return;
        String text = msg instanceof Object[] ? Arrays.deepToString((Object[]) msg) : String.valueOf(msg);
        if (tr != null) text += "\n" + Log.getStackTraceString(tr);
        if (config.withCaller) {
            StackTraceElement[] st = new Throwable().getStackTrace();
            // frames: print, the level method, the facade, then its caller
            StackTraceElement caller = st[Math.min(3, st.length - 1)];
            text = caller.getClassName() + "." + caller.getMethodName() + "(" + caller.getFileName() + ":" + caller.getLineNumber() + ")\n" + text;
        }
        if (config.withThread) text = "Thread: " + Thread.currentThread().getName() + "\n" + text;
        for (b_2 p : printers) p.println(level, config.tag, text);
    }

    public static void a(Object m) { print(Log.DEBUG, m, null); }
    public static void a(String m) { print(Log.DEBUG, m, null); }
    public static void a(String m, Throwable t) { print(Log.DEBUG, m, t); }
    public static void a(Object[] m) { print(Log.DEBUG, m, null); }

    public static void b(Object m) { print(Log.ERROR, m, null); }
    public static void b(String m) { print(Log.ERROR, m, null); }
    public static void b(String m, Throwable t) { print(Log.ERROR, m, t); }
    public static void b(Object[] m) { print(Log.ERROR, m, null); }

    public static void c(Object m) { print(Log.INFO, m, null); }
    public static void c(String m) { print(Log.INFO, m, null); }
    public static void c(String m, Throwable t) { print(Log.INFO, m, t); }
    public static void c(Object[] m) { print(Log.INFO, m, null); }

    public static void d(Object m) { print(Log.VERBOSE, m, null); }
    public static void d(String m, Throwable t) { print(Log.VERBOSE, m, t); }
    public static void d(Object[] m) { print(Log.VERBOSE, m, null); }

    /** json: pretty-printed, or as it is when it does not parse */
    public static void d(String json) {
        String text = json;
        try {
            String s = json == null ? "" : json.trim();
            if (s.startsWith("{")) text = new JSONObject(s).toString(4);
            else if (s.startsWith("[")) text = new JSONArray(s).toString(4);
        } catch (Exception ignored) {
        }
        print(Log.DEBUG, text, null);
    }

    public static void e(Object m) { print(Log.WARN, m, null); }
    public static void e(String m) { print(Log.VERBOSE, m, null); }
    public static void e(String m, Throwable t) { print(Log.WARN, m, t); }
    public static void e(Object[] m) { print(Log.WARN, m, null); }

    public static void f(String m) { print(Log.WARN, m, null); }

    /** xml: indented, or as it is when it does not parse */
    public static void g(String xml) {
        String text = xml;
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter out = new StringWriter();
            t.transform(new StreamSource(new StringReader(xml)), new StreamResult(out));
            text = out.toString();
        } catch (Exception ignored) {
        }
        print(Log.DEBUG, text, null);
    }
}

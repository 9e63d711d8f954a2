/*
 * Logger for the kits, disabled by default: until setEnabled(true) it writes nothing and returns
 * "". When enabled, buildLog and logError find the first caller frame on the current stack and
 * prefix the message with that class, method, file and line. The result goes to Logcat under the
 * tag LogKit, at INFO or at ERROR when a throwable is given. A static instance is created when the
 * class loads and is returned by getDefault.
 */
package app.kit;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Locale;

public class LogKit extends BaseKit {

    public static LogKit instance;

    public boolean enabled = false;

    static {
        instance = new LogKit();
    }

    public static LogKit getDefault() {
        return instance;
    }

    public LogKit setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /**
     * Args are shown with Arrays.toString, e.g. ("url", 3) gives "[url, 3]"; a throwable's full
     * stack trace follows after a newline.
     */
    public final String buildMessage(Throwable tr, Object... args) {
        String message = args.length > 0 ? Arrays.toString(args) : "";
        if (tr != null) message += "\n" + stackTraceToString(tr);
        return message;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String buildLog(Object... args) {
        if (enabled) {
            return printStack(Thread.currentThread().getStackTrace(), null, args);
        }
        return "";
    }

    @Override
    public String logError(Throwable tr, Object... args) {
        if (enabled) {
            return printStack(Thread.currentThread().getStackTrace(), tr, args);
        }
        return "";
    }

    /**
     * Native frames, Thread and LogKit frames, and methods whose names contain "log" or "access$"
     * are skipped, which also skips a caller method whose name contains "log". If every frame is
     * skipped, nothing is printed and "" is returned.
     */
    public final String printStack(StackTraceElement[] elements, Throwable tr, Object[] args)
    {
        String stack = "";

        // the first frame outside the logger and thread internals is the caller
        for (StackTraceElement element : elements)
        {
            if(element.isNativeMethod()) {
                continue;
            }
            if(element.getClassName().equals(Thread.class.getName())) {
                continue;
            }
            if(element.getClassName().equals(LogKit.class.getName())) {
                continue;
            }
            if(element.getMethodName().contains("log")) {
                continue;
            }
            if(element.getMethodName().contains("access$")) {
                continue;
            }
            String buildMessage = buildMessage(tr, args);
            if(TextUtils.isEmpty(buildMessage)) {
                // With no args and no throwable the message is empty, and a single space is used.
                buildMessage = " ";
            }
            stack = String.format(Locale.US, "%s.%s(%s:%s) %s",
                    element.getClassName().substring(element.getClassName().lastIndexOf(".") + 1),
                    element.getMethodName(),
                    element.getFileName(),
                    element.getLineNumber(),
                    buildMessage
            );
            final String s = "LogKit";

            int assertLength = 4000;
            int level = (tr == null ? Log.INFO : Log.ERROR);
            // Text over 4000 characters is split: each newline-separated line is printed on its
            // own and cut into pieces of up to 4000 characters, e.g. a 9000-character line prints
            // as 4000, 4000 and 1000; offset++ steps over the newline.
            if(stack.length() > assertLength) {
                final int length = stack.length();
                int newline = -1;
                int offset = 0;
                while (offset < length) {
                    newline = stack.indexOf('\n', offset);
                    newline = (newline != -1) ? newline : length;
                    do {
                        int end = Math.min(newline, offset + assertLength /* length of single message */);
                        final String part = stack.substring(offset, end);
                        Log.println(level, s, part);
                        offset = end;
                    } while(offset < newline);
                    offset++;
                }
            }
            else {
                Log.println(level, s, stack);
            }

            // Only the first caller frame is used.
            break;
        }

        return stack;
    }

    /**
     * Captures printStackTrace output as text; any failure gives "".
     */
    public String stackTraceToString(Throwable e)
    {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                PrintStream ps = new PrintStream(baos);
                e.printStackTrace(ps);
                return baos.toString();
            } finally {
                getIoKit().closeQuietly(baos);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            return "";
        }
    }

}

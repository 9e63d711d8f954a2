// Stand-in for the network channel library's ALog switches (used beside ACCS).
package anet.channel.util;

public class ALog {
    public static boolean printLog;
    public static boolean useTlog;

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static void setUseTlog(boolean use) {
        useTlog = use;
    }
}

// Stand-in for the ACCS push SDK's ALog switches.
package com.taobao.accs.utl;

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

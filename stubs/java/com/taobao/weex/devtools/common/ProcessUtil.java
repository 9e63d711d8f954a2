// Stand-in for Weex devtools' ProcessUtil: the name of the running process.
package com.taobao.weex.devtools.common;

import android.app.Application;

public class ProcessUtil {
    public static String getProcessName() {
        return Application.getProcessName();
    }
}

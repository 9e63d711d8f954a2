// Stand-in for the real-person (face) verification SDK. The capture needs a camera and the
// verification service, which can't be had here: start reports, on the main thread, the audit
// result the host sets in deviceResult (AUDIT_NOT by default: no face was captured); a start
// without a token fails as AUDIT_EXCEPTION.
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPSDK {
    public enum AUDIT {
        AUDIT_NOT, AUDIT_IN_AUDIT, AUDIT_FAIL, AUDIT_PASS, AUDIT_EXCEPTION
    }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit);
    }

    public static volatile AUDIT deviceResult = AUDIT.AUDIT_NOT;
    /** token of the last start */
    public static volatile String lastToken;

    public static void start(final String token, Context context, final RPCompletedListener listener) {
        lastToken = token;
        final AUDIT result = token == null || token.isEmpty() ? AUDIT.AUDIT_EXCEPTION : deviceResult;
        new Handler(Looper.getMainLooper()).post(() -> listener.onAuditResult(result));
    }
}

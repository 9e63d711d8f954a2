/*
 * Stand-in for the utility library's package helper (shortened name b.g.b.d.f): a is the package's
 * info, or null when it isn't installed.
 */
package b.g.b.d;

import android.content.Context;
import android.content.pm.PackageInfo;

public class f {
    public static PackageInfo a(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }
}

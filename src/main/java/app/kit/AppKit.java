/*
 * Reads app-level facts from Android's package manager and resource configuration: the locale, the
 * version name and code, the first signing certificate and the installer package. Each lookup
 * catches its own exceptions, logs them through the shared logger, and returns a fallback instead
 * of throwing. The fallback is the input context, null, "" or -1. applyDefaultLocale reads the
 * locale of the application context stored by BaseKit.init, so init has to run before it.
 */
package app.kit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

public class AppKit extends BaseKit {

    /**
     * When either argument is null or anything throws, the input context comes back untouched. On
     * API 17 and above, a copy of the configuration backs a new context, so callers must use the
     * returned value. On older releases the shared Resources configuration is rewritten in place
     * and the same context is returned.
     */
    public Context wrapLocale(Context context, Locale locale) {
        try {
            if (isNotNull(context) && isNotNull(locale)) {
                Resources resources = context.getResources();
                Configuration configuration = new Configuration(resources.getConfiguration());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    configuration.setLocale(locale);
                    context = context.createConfigurationContext(configuration);
                } else {
                    configuration.locale = locale;
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                }
            }
        } catch (Exception e) {
            getLogger().buildLog(e);
        }
        return context;
    }

    public Context applyDefaultLocale(Context context) {
        // With no application context set, getLocale fails inside its try and yields null, and
        // wrapLocale then returns the context unchanged.
        return wrapLocale(context, getLocale(getAppContext()));
    }

    public Locale getLocale(Context context) {
        Locale locale = null;
        try {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            if (getDeviceKit().isAtLeastNougat()) {
                // From Nougat the configuration holds a locale list, and only its first,
                // highest-priority entry is used.
                locale = configuration.getLocales().get(0);
            } else {
                locale = configuration.locale;
            }
        } catch (Exception e) {
            getLogger().buildLog(e);
        }
        return locale;
    }

    public String getVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo2(context);
        return isNull(packageInfo) ? "" : packageInfo.versionName;
    }

    public int getVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo2(context);
        return isNull(packageInfo) ? -1 : packageInfo.versionCode;
    }

    public PackageInfo getPackageInfo2(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            getLogger().buildLog(e);
        }
        return packageInfo;
    }

    @SuppressLint("PackageManagerGetSignatures")
    public Signature getSignature(Context context) {
        Signature signature = null;
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length != 0) {
                // Only the first certificate is returned, and a missing or empty signature array
                // leaves the result null.
                signature = packageInfo.signatures[0];
            }
        } catch (Exception e) {
            getLogger().buildLog(e);
        }
        return signature;
    }

    /**
     * The channel the app came through: the package that installed it, or null when unknown.
     */
    public String getChannel(Context context) {
        try {
            return context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception e) {
            getLogger().buildLog(e);
        }
        return null;
    }
}

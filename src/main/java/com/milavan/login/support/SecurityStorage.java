/*
 * Static holder that forwards string storage to whichever ISecurityStorage was last set. Until one
 * is set, persistString reports false and getString returns null, without storing or reading
 * anything.
 */
package com.milavan.login.support;

import android.content.Context;

public class SecurityStorage {
    public static ISecurityStorage mSecurityStorage;

    public static ISecurityStorage getSecurityStorage() {
        return mSecurityStorage;
    }

    public static void setSecurityStorage(ISecurityStorage securityStorage) {

        mSecurityStorage = securityStorage;
    }

    public static boolean persistString(Context context, String str, String str2) {
        if (mSecurityStorage != null) {
            return mSecurityStorage.persistString(context, str, str2);
        }
        return false;
    }

    public static String getString(Context context, String str) {
        if (mSecurityStorage != null) {
            return mSecurityStorage.getString(context, str);
        }
        return null;
    }

}

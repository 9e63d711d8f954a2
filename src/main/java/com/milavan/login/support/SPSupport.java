/*
 * Stores login data in SharedPreferences through two separate stores. The session time and an
 * align code go to the private file LOGIN_SDK_PREF, with the time kept as text in the PATTEN
 * format. Arbitrary objects go to the default preferences as Java-serialized bytes encoded in
 * Base64. Each write uses commit, so it finishes before the method returns, and a null context
 * makes the session-time and align-code methods return null or do nothing.
 */
package com.milavan.login.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SPSupport {

    public static final String PATTEN = "yyyy-MM-dd HH:mm:ss";

    public static final String LOGIN_SDK_PREF = "LoginSDK_TOP_pref";

    public static final String LOGIN_SDK_SID_TIME = "LoginSDK_time";

    public static final String LOGIN_SDK_ALIGN_CP_HAS_KEY = "LoginSDK_align_cp_code";



    /**
     * Returns null when nothing is stored, when the stored text is empty, or when it does not
     * parse; the pattern drops milliseconds, so the date read back is only accurate to the second.
     */
    public static Date getSessionTime(Context context) {

        if (context == null) {

            return null;

        }

        SharedPreferences preferences = context.getSharedPreferences(LOGIN_SDK_PREF, 0);

        String time = preferences.getString(LOGIN_SDK_SID_TIME, null);

        Date date = null;

        // A new formatter is made per call with the default locale and time zone, so reading in a
        // different zone than the write gives a shifted instant.
        SimpleDateFormat formatter = new SimpleDateFormat(PATTEN);

        if (!TextUtils.isEmpty(time)) {

            try {

                date = formatter.parse(time);

            } catch (ParseException e) {

                e.printStackTrace();

            }

        }

        return date;

    }

    public static void setSessionTime(Context context, Date date) {

        if (context == null) {

            return;

        }

        // A null date is stored as an empty string, which getSessionTime reads back as null,
        // clearing the time.
        String time = "";

        if (date != null) {

            SimpleDateFormat formatter = new SimpleDateFormat(PATTEN);

            time = formatter.format(date);

        }

        SharedPreferences preferences = context.getSharedPreferences(LOGIN_SDK_PREF, 0);

        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(LOGIN_SDK_SID_TIME, time);

        editor.commit();

    }


    public static void setAlignCPCode(Context context, String hash) {

        if (context == null) {

            return;

        }


        SharedPreferences preferences = context.getSharedPreferences(LOGIN_SDK_PREF, 0);

        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(LOGIN_SDK_ALIGN_CP_HAS_KEY, hash);

        editor.commit();



    }



    public static String getAlignCPCode(Context context) {

        if (context == null) {

            return null;

        }

        SharedPreferences preferences = context.getSharedPreferences(LOGIN_SDK_PREF, 0);

        String time = preferences.getString(LOGIN_SDK_ALIGN_CP_HAS_KEY, null);

        return time;

    }

    /**
     * Reverses saveObject by decoding the Base64 text and deserializing it. A missing key, an
     * empty value, bad Base64 or a class that cannot be read back all end in null, because every
     * exception is caught.
     */
    public static Object getObject(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            String base64Str = prefs.getString(key, "");
            if (TextUtils.isEmpty(base64Str)) {
                return null;
            }
            byte[] base64 = Base64.decode(base64Str.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            ObjectInputStream ois = new ObjectInputStream(bais);
            Object value = ois.readObject();
            bais.close();
            ois.close();
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存：序列化后以Base64写入，value为null时删除该key
     */
    public static boolean saveObject(Context context, String key, Object value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if(value == null){
            return prefs.edit().remove(key).commit();
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            // The value must be Serializable; otherwise writeObject throws an IOException and the
            // method returns false without touching the preferences.
            oos = new ObjectOutputStream(baos);
            oos.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // Flag 0 is Base64.DEFAULT, which inserts line breaks, and getObject decodes with DEFAULT,
        // which accepts them.
        String base64Str = new String(Base64.encode(baos.toByteArray(), 0));
        try {
            baos.close();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, base64Str);
        return editor.commit();
    }

}

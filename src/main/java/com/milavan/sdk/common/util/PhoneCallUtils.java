/*
 * Wraps Android contacts, call log and dialer access. addContact asks checkContact first and only
 * then writes a raw contact with a name row and a mobile phone row through addContacts. On
 * success, addContacts sets a shared-preferences flag via saveMilavanContact, and checkContact
 * reads that flag before anything else. getRecordList reads the call log rows for one number,
 * newest first, into RecordEntity objects. requestCall splits a comma-separated number list and
 * either dials the single number or shows a picker, and falls back to a message dialog when no
 * dialer activity starts.
 */
package com.milavan.sdk.common.util;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.text.TextUtils;

import com.milavan.sdk.CourierSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * phone and call utils
 */
public class PhoneCallUtils {
    public static final String TAG = "PhoneCallUtils";
    /** add contact status **/
    public final static String MILAVAN_SP_PHONENUM_INSERT = "milavan_phonenum_insert";
    public final static String MILAVAN_SP_HAS_INSERT = "phonenum_insert";

    /**
     * 增加指定的电话号码到手机本机通讯录
     */
    public static void addContact(Context context, String name,
                                  String number) {
        // A true result from checkContact skips the insert entirely, and that includes a set
        // preference flag or a failed query.
        if (!checkContact(context, number)) {
            addContacts(context, name, number);
        }
    }

    /**
     * 添加指定的电话号码到手机本机通讯录
     */
    public static void addContacts(Context context, String name,
                                   String number) {
        try {
            Uri insertUri = Uri
                    .parse("content://com.android.contacts/raw_contacts");
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            // An empty ContentValues creates a bare raw contact; the id parsed from the returned
            // URI links the two data rows below to it.
            long contact_id = ContentUris.parseId(resolver.insert(insertUri,
                    values));

            Uri insert_dataUri = Uri
                    .parse("content://com.android.contacts/data");

            values.put("raw_contact_id", contact_id);
            // For the structured name MIME type, data2 is the given name column in
            // ContactsContract.
            values.put("mimetype", "vnd.android.cursor.item/name");
            values.put("data2", name);
            resolver.insert(insert_dataUri, values);

            // Clearing keeps the name row's mimetype and data2 from carrying into the phone row;
            // every key is then set again.
            values.clear();

            values.put("raw_contact_id", contact_id);
            values.put("mimetype", "vnd.android.cursor.item/phone_v2");
            // For the phone MIME type, data2 is the number type, where 2 means mobile, and data1
            // holds the number itself.
            values.put("data2", "2");
            values.put("data1", number);
            resolver.insert(insert_dataUri, values);

            // Reached only when all three inserts succeed; any exception above skips the flag and
            // is swallowed silently.
            saveMilavanContact();
        } catch (Exception e) {
        }

    }

    /**
     * 检测电话号码是否存在
     *
     * @return boolean
     */
    public static boolean checkContact(Context context, String phoneNum) {
        // This flag is not keyed by number: once set, the method returns true for every number
        // without querying the provider.
        boolean isExist = context.getSharedPreferences(MILAVAN_SP_PHONENUM_INSERT, Context.MODE_PRIVATE).getBoolean(MILAVAN_SP_HAS_INSERT,false);
        if (isExist) {
            return true;
        }
        boolean flag = false;
        ContentResolver resolver = null;
        Cursor cursor = null;
        try {
            resolver = context.getContentResolver();
            // The phones filter URI matches contacts whose phone number fits the appended number;
            // any returned row counts as a match.
            Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/"
                    + phoneNum);
            cursor = resolver.query(uri, new String[]{"display_name"}, null,
                    null, null);
            if (cursor != null && cursor.getCount() > 0) {
                flag = true;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including the query or the close throwing, reports the number as
            // existing, so addContact will not insert it.
            flag = true;
        }
        return flag;
    }


    /**
     * Returns null when the provider gives no cursor, and an empty list when no calls match. The
     * number must equal the stored NUMBER column exactly, and rows come sorted by DATE descending.
     * The finally block closes the cursor on every path.
     */
    public static List<RecordEntity> getRecordList(Context context, String phoneNumber) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        List<RecordEntity> list = new ArrayList<>();
        try {
            cursor = resolver.query(CallLog.Calls.CONTENT_URI, null, String.format("%s=?", CallLog.Calls.NUMBER), new String[]{phoneNumber},
                    String.format("%s desc", CallLog.Calls.DATE));
            if (null == cursor) {
                return null;
            }
            while (cursor.moveToNext()) {
                RecordEntity entity = new RecordEntity();
                entity.name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME)); //caller name
                entity.number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)); //phone number
                entity.type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE)); //call type
                entity.date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)); //call date
                entity.duration = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION)); //call duration
                Log.e(TAG, entity.toString());
                list.add(entity);
            }

        } finally {
            if (null != cursor) cursor.close();
        }
        return list;
    }

    /**
     * 拨打电话，多个号码以逗号分隔时先选择号码
     *
     * @param context
     * @param number
     */
    public static void requestCall(Context context, String number) {
        if (context == null || TextUtils.isEmpty(number)) {
            return;
        }

        // Example: "123,456" gives two entries and a picker, while "123" or "123," gives one. A
        // lone "," gives an empty array because split drops trailing empty strings, so nothing
        // happens.
        String[] split = number.split(",");
        if (split.length > 1) {
            PhoneCallUtils.requestDial(context, split);
        } else if (split.length > 0) {
            // With a single String argument the compiler picks the non-varargs overload, so this
            // dials directly.
            PhoneCallUtils.requestDial(context, split[0]);
        }
    }


    /**
     * 请求拨打电话
     *
     * @param context 上下文
     * @param tel     号码
     */
    public static void requestDial(final Context context, final String tel) {
        if (TextUtils.isEmpty(tel)) {
            return;
        }
        try {
            // ACTION_VIEW on a tel: URI opens the dialer with the number filled in rather than
            // placing the call.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("tel:" + tel));
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                        context);
                // Shown when startActivity throws, for example when no activity handles the
                // intent; a failure while showing this dialog is only printed.
                String msg = "无法自动转到拨号应用，请拨打 " + tel;
                builder.setMessage(msg).create().show();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void saveMilavanContact() {
        // Uses the SDK's application context rather than a caller's, and writes the same file and
        // key that checkContact reads; commit writes synchronously.
        SharedPreferences sp = CourierSDK.instance().getApplicationContext().getSharedPreferences(MILAVAN_SP_PHONENUM_INSERT, Context.MODE_PRIVATE);
        sp.edit().putBoolean(MILAVAN_SP_HAS_INSERT, true).commit();
    }

    /**
     * 请求拨打电话
     *
     * @param context 上下文
     * @param tel     号码
     */
    public static void requestDial(final Context context, final String... tel) {
        // Zero numbers do nothing and one number dials directly. Two or more show a titled list,
        // and a click dials the chosen entry.
        if (tel == null) {
            return;
        }

        if (tel.length > 0) {
            if (tel.length > 1) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                        context);
                builder.setTitle("选择号码");
                builder.setItems(tel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String number = tel[which];
                        // This call, like the single-number one below, resolves to the String
                        // overload, which does the actual dialing.
                        requestDial(context, number);
                    }
                }).create().show();
            } else {
                requestDial(context, tel[0]);
            }
        }
    }

    /**
     * Plain holder for one call log row; getRecordList never fills count.
     */
    public static class RecordEntity {
        public String name;
        public String number;
        public int type;
        public long date;
        public long duration;
        public int count;

        @Override
        public String toString() {
            return "RecordEntity [toString()=" + name + "," + number + ","
                    + type + "," + date + "," + duration + "," + this.name
                    + "," + this.count + "," + "]";
        }

    }

}

/*
 * Starts phone dialing from a comma-separated number string. A single number goes straight to the
 * dialer, while several are first offered in a chooser dialog. Every path ends in
 * requestDial(Context, String), which falls back to a message dialog showing the number when
 * starting the dial activity fails.
 */
package com.milavan.one.hybrid.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class PhoneUtils {

    public static final String TAG = "PhoneCallUtils";

    public final static String MILAVAN_SP_HAS_INSERT = "phonenum_insert";
    public final static String MILAVAN_SP_PHONENUM_INSERT = "milavan_phonenum_insert";

    /**
     * 请求拨打电话，多个号码以","分隔
     * @param context
     * @param phoneNo
     */
    public static void requestCall(final Context context, String phoneNo) {
        if (context == null || TextUtils.isEmpty(phoneNo)) return;
        // split drops trailing empty strings: "a,b" shows the chooser, "a," dials "a" directly,
        // and "," gives no elements, so nothing happens.
        String[] phonesArray = phoneNo.split(",");
        if (phonesArray.length > 1) {
            requestDial(context, phonesArray);
        } else if (phonesArray.length > 0) {
            requestDial(context, phonesArray[0]);
        }
    }

    public static void requestDial(final Context context, String phoneNo) {
        if (TextUtils.isEmpty(phoneNo)) return;
        try {
            // Any exception from starting the activity switches to a dialog that shows the number;
            // a failure to show that dialog is only printed.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phoneNo)));
        } catch (Exception ee) {
            try {
                AlertDialog dialog = new AlertDialog.Builder(context).setMessage("无法自动转到拨号应用，请拨打 " + phoneNo).create();
                dialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * A call with one String argument binds to the non-varargs overload instead. Here, the index
     * of the tapped chooser item picks the number that is then dialed.
     */
    public static void requestDial(final Context context, final String... phonesArray) {
        if (phonesArray == null || phonesArray.length <= 0) return;
        if (phonesArray.length > 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("选择号码");
            builder.setItems(phonesArray, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String phoneNo = phonesArray[which];
                    requestDial(context, phoneNo);
                }
            }).create().show();
        } else {
            requestDial(context, phonesArray[0]);
        }
    }

}

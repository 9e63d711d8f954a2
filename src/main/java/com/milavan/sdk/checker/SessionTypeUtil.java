/*
 * Reads the bizSessionType query parameter of a URL and tells whether navigation may go on. Only
 * type_session_group is checked. When the account service has no session of that type, it shows a
 * dialog that offers to create a group and returns false. A missing or empty parameter, or any
 * other value, returns true.
 */
package com.milavan.sdk.checker;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.widget.AddNewOrderDialog;
import com.milavan.sdk.user.R;

public class SessionTypeUtil {

    /**
     * 通过session类型检查session
     */
    public static boolean checkSession(final Context context , String url) {

        String bizSession = Uri.parse(url).getQueryParameter("bizSessionType");

        // A URL without the parameter gives null here. This check catches it before the switch,
        // which would throw on a null string.
        if(TextUtils.isEmpty(bizSession)){
            return true;
        }

        switch (bizSession) {
            case "type_session_group":
                // The session type string itself is the lookup key. For example, a URL with
                // bizSessionType=type_session_group and no such session opens the dialog and
                // returns false.
                if(null ==  CourierSDK.instance().accountService().session(bizSession) ){
                    showCreateGroup(context);
                    return false;
                }
                break;
            // Falls through to default and then to return true, so default sessions are never
            // checked.
            case "type_session_default":
                // Not support.
            default:

        }
        return true;
    }

    /**
     * 弹出对话框 显示 提示创建服务队
     */
    public static void showCreateGroup(final Context context) {

        // The confirm button navigates to yz_fwd_group_manage. The cancel listener is empty and
        // adds nothing to the dialog's own handling.
        AddNewOrderDialog.Builder builder = new AddNewOrderDialog.Builder(context);
        builder.setTitle( "您还没有创建服务队")
                .setMessage("创建服务队？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Phoenix.navigation(context, "yz_fwd_group_manage").start();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setTitleIcon(R.drawable.cn_send_msg_dialog_icon)
                .create(R.layout.cn_custom_dialog_blue)
                .show() ;
    }
}

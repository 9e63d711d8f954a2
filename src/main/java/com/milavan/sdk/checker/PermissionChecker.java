/*
 * Checks the signed-in user's account state and sends the user to the first fix that is needed.
 * checkPermission reads the user from the account service and checks, in order, a frozen device,
 * the phone, the Alipay id and the identity card. The first check that fails either navigates
 * through Phoenix or opens a dialog built by showDialog. Only a user who passes all four checks
 * gets true. changePhone runs the login manager's mobile-change flow, stores the new phone in the
 * account service, and then lets CourierSDK continue its navigation.
 */
package com.milavan.sdk.checker;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.milavan.sdk.common.util.StringUtil;

import com.milavan.login.LoginManager;
import com.milavan.login.api.UserInfoDO;
import com.milavan.login.data.Session;
import com.milavan.login.service.callback.Action;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.ui.CustomDialog;
import com.milavan.sdk.user.entity.User;

public class PermissionChecker {
    public static final int PERMISSION_ALL = 1;

    /**
     * 换绑手机号
     */
    public static void changePhone(final Activity mActivity, boolean isFinish) {
        LoginManager.instance().changeMobile(mActivity, isFinish, new Action<Session>() {
            @Override
            public void onAction(Session data) {
                // Each link from the session down to userInfoDO is checked because any of them may
                // be null. If one is null, the stored phone stays unchanged, but navigation still
                // continues below.
                if(data != null && data.getPrimaryAccount() != null
                        && data.getPrimaryAccount().userInfoDO != null){
                    UserInfoDO userInfo = data.getPrimaryAccount().userInfoDO;
                    if(userInfo != null ){
                        CourierSDK.instance().accountService().updatePhone(userInfo.cpMobile);
                    }
                }

                // Runs on every successful action, whether or not the phone was updated.
                CourierSDK.instance().checkAndNavigateContinue(mActivity);
            }

            // On failure nothing happens: no phone update and no continued navigation.
            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    /**
     * 权限检查
     *
     * @param mActivity
     * @return true表示有权限
     */
    public static boolean checkPermission(final Activity mActivity) {
        User user = CourierSDK.instance().accountService().userInfo();
        // A missing user gets a toast and a false result, and nothing is navigated.
        if (null == user) {
            Toast.makeText(mActivity,"用户信息出错，请重新登录",Toast.LENGTH_SHORT).show();
            return false;
        }

        // Only the first failing check acts. For example, a frozen device with an empty phone goes
        // to device_check, and the phone is never looked at.
        if (user.isDeviceFrozen()) {          // 设备是否冻结
            Phoenix.navigation(mActivity, "device_check").start();
        } else if(StringUtil.isEmpty(user.getPhone())) {           // 手机号是否为空
            // mobile_change is passed twice: as the query parameter "NO" and as a false boolean
            // extra.
            Phoenix.navigation(mActivity, "mobile_bind").appendQueryParameter("mobile_change", "NO").thenExtra().putBoolean("mobile_change", false).start();
        } else if(StringUtil.isEmpty(user.getAlipayId())) {       // 支付宝账号是否为空
            // The method returns false at once and does not wait for a choice. Confirm later opens
            // alipay_bind, and the cancel button's own listener does nothing.
            showDialog(mActivity , "账号未实名认证" , "为保障您正常工作,请先绑定支付宝账户完成实名认证", true, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Phoenix.navigation(mActivity, "alipay_bind").start();
                }
            });
        } else if(StringUtil.isEmpty(user.getIdentityCard())) {   // 身份证是否为空
            // An empty identity card shows the same title, message and alipay_bind target as a
            // missing Alipay id.
            showDialog(mActivity , "账号未实名认证" , "为保障您正常工作,请先绑定支付宝账户完成实名认证", true, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Phoenix.navigation(mActivity, "alipay_bind").start();
                }
            });
        } else {
            return true;
        }

        // Reached from every branch that navigated or opened a dialog, so the caller must not go
        // on.
        return false;
    }


    /**
     * 弹框
     *
     * @param title
     * @param msg
     */
    public static void showDialog(Activity mActivity , String title , String msg,  boolean isShowCancel, DialogInterface.OnClickListener confirmListener ){
        CustomDialog.Builder builder = new CustomDialog.Builder(mActivity)
                .setTitle(title);

        builder.setMessage(msg);

        // With a null listener the dialog has no confirm button.
        if(confirmListener != null){
            builder.setPositiveButton("确定",confirmListener);
        }

        if(isShowCancel){
            builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            })  ;
        }

        // isShowCancel controls both the cancel button and setCancelable, while canceling by
        // touching outside is always turned off.
        builder.setCancelable(isShowCancel);
        builder.setCanceledOnTouchOutside(false);
        builder.create().show();
    }


}

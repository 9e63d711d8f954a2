/*
 * Declares the View, Presenter and Model roles of the Alipay binding flow, with a no-op View
 * adapter. Presenter entry methods call Model methods, the Model reports results through the
 * Presenter's on… callbacks, and the Presenter forwards them to the View. GetAuthCallback lets a
 * caller that only needs the authorization result implement two methods instead of the whole View.
 */
package com.milavan.login.alipay;

import android.app.Activity;

import com.milavan.login.api.AlipayAuthResult;
import com.milavan.login.api.HighLightError;
import com.milavan.login.api.UserInfoDO;

public interface BindAlipayContract {

    interface View {
        void setPresenter(BindAlipayPresenter presenter);
        void setProgressDialogVisibility(boolean flag);
        void onRequestError(int flow,String error);
        Activity provideActivity();

        void onBoundSuccess(UserInfoDO uido);
        /**
         * Return true if the view handled the error itself; false lets the presenter show its
         * default dialog.
         */
        boolean onBoundFailed(HighLightError e);

        void onAuthSuccess(AlipayAuthResult auth);

        void onAlipayNoBound();
    }

    interface Presenter {

        void bindAlipay();
        void unbindAlipay();
        void changeMobile();
        void authOnly();

        void onSignSuccess(String xmlStr);
        void onSignFailed(String msg);

        void onAuthSuccess(AlipayAuthResult resp);
        void onAuthFailed(String info);
        void onAuthCancel(String info);

        void onBoundFailed(HighLightError error);
        void onBoundSuccess(UserInfoDO userInfoDO);

        void onUnboundSuccess();
        void onUnboundFailed(String info);

        String getSession();
    }

    /**
     * View adapter whose only required methods are onRequestError and onAuthSuccess. The activity
     * comes from the constructor and is used by the presenter to start the Alipay SDK and show
     * dialogs. Its onBoundFailed returns false, so the presenter shows its default dialogs.
     */
    abstract class GetAuthCallback implements View {
        public Activity activity=null;
        public GetAuthCallback(Activity activity) {
            this.activity=activity;
        }

        @Override
        public void setPresenter(BindAlipayPresenter presenter) {

        }

        @Override
        public void setProgressDialogVisibility(boolean flag) {

        }

        @Override
        public abstract void onRequestError(int flow, String error);

        @Override
        public Activity provideActivity() {
            return activity;
        }

        @Override
        public void onBoundSuccess(UserInfoDO uido) {

        }

        @Override
        public boolean onBoundFailed(HighLightError e) {
            return false;
        }

        @Override
        public abstract void onAuthSuccess(AlipayAuthResult auth);

        @Override
        public void onAlipayNoBound() {

        }
    }

    interface Model {
        /**
         * Must be called before any other method, since every result goes back through this
         * presenter.
         */
        void setPresenter(BindAlipayPresenter presenter);

        /**
         * 获取签名
         */
        void loadSign();

        /**
         * 请求认证
         * @param activity
         * @param sign
         */
        void requestAuth(Activity activity,String sign);

        /**
         * Exchanges the auth code from a successful authorization for a bind result, reported
         * through onBoundSuccess or onBoundFailed.
         */
        void requestBind(AlipayAuthResult result);

        void requestUnbind(AlipayAuthResult result);

    }
}

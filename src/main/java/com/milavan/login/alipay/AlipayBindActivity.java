/*
 * Runs the screen that binds and certifies an Alipay account during login. action() stores a
 * static Callback and starts the screen with the session code. onCreate wires the views and a
 * BindAlipayPresenter, and refreshStatus picks the button mode. A click on the bind button goes
 * through the presenter's sign, authorize and bind chain, whose results come back through the View
 * methods here. The static callback gets exactly one of onSuccess or onCancel, because each path
 * clears it after firing.
 */
package com.milavan.login.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.login.R;
import com.milavan.login.api.AlipayAuthResult;
import com.milavan.login.api.HighLightError;
import com.milavan.login.api.UserInfoDO;
import com.milavan.login.api.request.CheckAlipayCertifiedRequest;
import com.milavan.login.api.response.PersonalLoginResponse;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.ui.BaseActivity;

import flow.core.Chain2;
import flow.core.ErrorListener;
import flow.func.EndConsumer;

public class AlipayBindActivity extends BaseActivity implements View.OnClickListener, BindAlipayContract.View {
	/**
	 * Shared static slot: a second action() call replaces the earlier listener, and it is cleared
	 * after firing so it is called once per flow.
	 */
	public static Callback callback;
	public static String KEY_SESSION="key_session";
	/**
	 * True once the account is bound but not certified; onClick then sends a bind-button tap to
	 * Alipay certification instead of binding.
	 */
	public boolean  isJustUncertiried=false;
	/**
	 * Last authorization result, handed to ProcessCallback.onBindError; onRequestError resets it
	 * to null.
	 */
	public AlipayAuthResult auth=null;
	public BindAlipayContract.Presenter bindAlipayPresenter;
	public Button bindAlipayButton;
	public Button alreadyCertified;
	public TextView label1;

	public boolean operationSuccess;

	/**
	 * 这里将从流程中暴露合理的接口
	 */
	public interface Callback{
		void onSuccess(UserInfoDO userInfoDO);
		void onCancel();

		void onFail(String errorCode,String errorMessage);
	}

	/**
	 * 流程处理回调，绑定出错时交由流程处理
	 */
	public interface ProcessCallback extends Callback{
		/**
		 * Returning true tells onBoundFailed that the flow handled the error, so the presenter
		 * skips its default dialog.
		 */
		boolean onBindError(BaseActivity activity, AlipayAuthResult auth, HighLightError error);
	}

	/**
	 * 已绑定的支付宝账号
	 */
	public String alipayID;
	/**
	 * 账号已绑定身份证
	 */
	public String identityCard;

	/**
	 * 开启绑定支付宝流程
	 * @param ctx 上下文
	 * @param userInfoDO 个人登录信息
	 * @param callback 回调
	 * @return 返回是否成功开启流程
	 */
    public static boolean action(Context ctx, PersonalLoginResponse userInfoDO, Callback callback){
    	// Returns false without starting anything when the context, the response or its sessionDO
    	// is null, so a caller can fall back at once.
    	if(ctx!=null&&userInfoDO!=null&&userInfoDO.sessionDO!=null){
    		// Stored before startActivity so the new screen finds it in onCreate and later
    		// callbacks.
    		AlipayBindActivity.callback=callback;
    		Intent intent=new Intent(ctx,AlipayBindActivity.class);
    		intent.putExtra(KEY_SESSION,userInfoDO.sessionDO.session_code);
    		// NEW_TASK lets a non-Activity context such as an application context start this
    		// screen.
    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		ctx.startActivity(intent);
			return true;
    	}
    	return false;
	}
	/**
	 * 最终导航到下一步
	 * @param uido 关于用户的信息
	 */
	private void navigateToNext(UserInfoDO uido){
    	// Clears callback before finish(), so finish() does not also report onCancel for a
    	// successful bind.
    	if(callback!=null){
			callback.onSuccess(uido);
			callback=null;
		}
		finish();
	}
    private void refreshStatus(){
		// No bound ID shows the bind prompt; an ID without an identity card shows the certify
		// prompt and sets isJustUncertiried; both present only shows a toast.
		if(TextUtils.isEmpty(alipayID)){
			bindAlipayButton.setText(R.string.account_alipay_bind);
			label1.setText(R.string.account_bind_alipay_tips);
			isJustUncertiried=false;
		}else if(TextUtils.isEmpty(identityCard)){
			bindAlipayButton.setText(R.string.account_alipay_certified);
			label1.setText(R.string.account_certify_alipay_tips);
			isJustUncertiried=true;
		}else{
			toast("支付宝已绑定且认证");
		}
	}
	private void toast(String msg){
    	Toast.makeText(AlipayBindActivity.this,msg,Toast.LENGTH_LONG).show();
	}
    @Override
    public void finish() {
		// Any exit that did not already report success, such as back press, reports onCancel.
		if(callback!=null){
			callback.onCancel();
			callback=null;
		}
        super.finish();
    }

    @Override
	public void onAlipayNoBound() {
		Log.d("","");
	}

    @Override
	public void onAuthSuccess(AlipayAuthResult auth) {
		this.auth=auth;
	}

    @Override
	public boolean onBoundFailed(HighLightError e) {
		// An uncertified error switches the screen to certify mode and returns true, so the
		// presenter shows no error dialog.
		if(e.isUnCertified()){
			bindAlipayButton.setText(R.string.account_alipay_certified);
			label1.setText(R.string.account_certify_alipay_tips);
			isJustUncertiried=true;
			return true;
		}
		if(callback!=null&&callback instanceof ProcessCallback){
			return ((ProcessCallback) callback).onBindError(this,auth,e);
		}
		return false;
	}

    @Override
	public void onBoundSuccess(UserInfoDO uido) {
    	// The bind request may finish after the user left, and finish() has then already reported
    	// onCancel.
    	if(isFinishing()){
    		//页面已退出，开启的流程无需再进行下一步
    		return;
		}
		toast("支付宝绑定成功");
		navigateToNext(uido);
	}

	@Override
	public void onClick(View v) {
		if(v==bindAlipayButton){
			// In certify mode the tap opens Alipay certification, restyles the button and shows
			// alreadyCertified so the user can confirm when back.
			if(isJustUncertiried){
				BindAlipayPresenter.alipayCertified(AlipayBindActivity.this);
				bindAlipayButton.setBackgroundResource(R.drawable.sel_btn_blue_border);
				bindAlipayButton.setTextColor(getResources().getColor(R.color.primary_color));
				alreadyCertified.setVisibility(View.VISIBLE);
			}else if(TextUtils.isEmpty(alipayID)){
				bindAlipayPresenter.bindAlipay();
			}
		}else if(v==alreadyCertified){
			// Checks certification on a background thread with the presenter's session, and on the
			// UI thread passes the returned user data to navigateToNext.
			Chain2 chain=Chain2.startEmpty().
					mapBackground(new CheckAlipayCertifiedRequest(bindAlipayPresenter.getSession()).
							startAction()).consumeUi(new EndConsumer<TopDataWrap<UserInfoDO>>() {
				@Override
				public void end(TopDataWrap<UserInfoDO> userInfoDOTopDataWrap) {
					operationSuccess=true;
					navigateToNext(userInfoDOTopDataWrap.data);
				}
			});
			chain.filter(new ErrorListener() {
				@Override
				public void onError(Throwable e) {
				}
			});
			chain.execute();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_alipay_forsdk);
		label1=(TextView)findViewById(R.id.label1);
		bindAlipayButton=(Button)findViewById(R.id.bindAlipayButton);
		alreadyCertified=(Button)findViewById(R.id.alreadyCertified);
		bindAlipayButton.setOnClickListener(this);
		alreadyCertified.setOnClickListener(this);
		// Must run after the views are found, because refreshStatus and presenter callbacks use
		// them; the presenter constructor also calls setPresenter.
		setPresenter(new BindAlipayPresenter(this,getIntent().getStringExtra(KEY_SESSION)));
		refreshStatus();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRequestError(int flow, String error) {
		if(error!=null)
		toast(error);
		// Dropping auth means a later bind error is not reported with a stale authorization.
		auth=null;
    }

	@Override
	public void setPresenter(BindAlipayPresenter bindAlipayPresenter) {
		this.bindAlipayPresenter=bindAlipayPresenter;
	}

	@Override
	public void setProgressDialogVisibility(boolean visible) {
		if(visible){
			showProgressDialog("加载中...");
		}else {
			dismissProgressDialog();
		}
	}

	@Override
	public Activity provideActivity() {
		return AlipayBindActivity.this;
	}
}

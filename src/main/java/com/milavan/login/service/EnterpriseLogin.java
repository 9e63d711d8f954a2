/*
 * Drives an enterprise employee login and tries to recover from known server error codes before
 * reporting to the caller's LoginCallback. login checks its inputs and calls doRealLogin, which
 * runs an EmployeeLoginRequest through a Chain2. The result goes to handleLoginSuccess and any
 * throwable goes to handleThrowable. handleThrowable turns server errors into a code and message
 * for handleLoginError, which either reports the failure or starts a recovery flow (Alipay
 * authorization, dialogs, identity check, personal registration) that usually ends by calling
 * doRealLogin again. setCallback must be called before login: with a null callback, success is
 * dropped silently and failures go unreported.
 */
package com.milavan.login.service;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.milavan.login.LoginManager;
import com.milavan.login.R;
import com.milavan.login.alipay.BindAlipayContract;
import com.milavan.login.api.AlipayAuthResult;
import com.milavan.login.api.request.enterprise.ChangeCPUidRequest;
import com.milavan.login.api.request.enterprise.EmployeeLoginByAuthCodeRequest;
import com.milavan.login.api.request.enterprise.EmployeeLoginRequest;
import com.milavan.login.api.request.enterprise.StopEAccountRequest;
import com.milavan.login.api.response.PersonalLoginResponse;
import com.milavan.login.api.response.enterprise.EmployeeLoginResponse;
import com.milavan.login.data.EnterpriseSession;
import com.milavan.login.data.Session;
import com.milavan.login.service.callback.Action;
import com.milavan.login.service.callback.ILogin;
import com.milavan.login.ui.CheckIvInfoSelectorActivity;
import com.milavan.login.ui.phone.RegisterPAccountWithPhoneActivity;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.top.model.TopError;
import com.milavan.ui.CustomDialog;

import flow.core.Chain2;
import flow.core.ErrorListener;
import flow.func.EndConsumer;

import java.util.HashMap;
import java.util.Map;

/**
 * 企业员工登录入口类
 */
public class EnterpriseLogin implements ILogin{
    /**
     * Host activity for the dialogs, toasts, Alipay authorization and screens that recovery flows
     * open; login fails with -1105 when it is null.
     */
    public Activity activity = null;
    /**
     * Receives the final onSuccess or onFail; it is assigned only through setCallback, never by
     * the constructor.
     */
    public LoginCallback callback = null;
    /**
     * Login parameters, reused unchanged for every retry and for the CPUid change, account stop,
     * auth-code login and identity-check steps.
     */
    public EnterpriseLogin.Param param = null;
    /**
     * When true, handleLoginError skips every recovery flow and reports each error code straight
     * to the callback.
     */
    public boolean isOnlyLogin = false;
    /**
     * Taken from the LoginManager singleton when the object is built; supplies the Alipay sign
     * that recovery flows need.
     */
    public LoginService _service = LoginManager.instance().getLoginService();
    /**
     * Last Alipay auth code obtained by the CPUid, auth-code login or personal-account flow; each
     * new authorization overwrites it.
     */
    public String authCode = null;

    public EnterpriseLogin(Activity activity, EnterpriseLogin.Param param, boolean isOnlyLogin) {
        this.activity = activity;
        this.param = param;
        this.isOnlyLogin = isOnlyLogin;
    }

    @Override
    public Activity getActivity() {
        return this.activity;
    }

    @Override
    public LoginCallback getCallback() {
        return this.callback;
    }

    // ########### 登录入口 ###########
    @Override
    public void login(){
        // Both activity and param are required. Without either, code -1105 goes to
        // handleLoginError, which has no recovery branch for it, so the caller gets onFail.
        if (this.activity != null && this.param != null) {
            this.doRealLogin();
        } else {
            handleLoginError("-1105", "参数错误");
        }
    }

    private void doRealLogin() {
		// Each call builds a fresh request from param, so recovery flows can call this again to
		// retry the whole login once the account state has changed.
		EmployeeLoginRequest request = new EmployeeLoginRequest(this.param);
        Chain2 chain = Chain2.startEmpty()
                .mapBackground(request.startAction())
                .end(new EndConsumer<TopDataWrap<EmployeeLoginResponse>>() {
					@Override
					public void end(TopDataWrap<EmployeeLoginResponse> wrap) {
						handleLoginSuccess(wrap);
					}
                });
        // Request failures are routed through handleThrowable, which may start a recovery flow
        // instead of failing at once.
        chain.filter(new ErrorListener() {
                    @Override
                    public void onError(Throwable error) {
                        handleThrowable(error);
                    }
                });
        chain.execute();
    }

	/**
	 * Stops the employee's original enterprise account after a fresh Alipay authorization, then
	 * retries the login; reached from the resign button of the 385 dialog.
	 */
	private void doAccountError() {
		LoginManager.instance().getLoginService().loadSignWithCache(new BindAlipayContract.GetAuthCallback(activity) {
			@Override
			public void onAuthSuccess(AlipayAuthResult result) {
				Chain2 chain = Chain2.startEmpty()
						.mapBackground(new StopEAccountRequest(result.getAuthCode(), param).startAction())
						.end(new EndConsumer<TopDataWrap<Boolean>>() {
							@Override
							public void end(TopDataWrap<Boolean> wrap) {
								// With no callback there is nobody to report to, so the retry is
								// dropped.
								if (callback == null) {
									return;
								}
								// Only a successful wrap whose data is true counts as stopped.
								// Anything else shows a toast and reports -1000, which
								// handleLoginError passes to onFail.
								if (wrap != null && wrap.isDataOk() && wrap.data.booleanValue()) {
									doRealLogin();
								} else {
									Toast.makeText(activity, "操作异常！", Toast.LENGTH_LONG).show();
									handleLoginError("-1000", "操作异常！");
								}
							}
						});
				chain.filter(new ErrorListener() {
							@Override
							public void onError(Throwable error) {
								handleThrowable(error);
							}
						});
				chain.execute();
			}

			@Override
			public void onRequestError(int errCode, String msg) {
				// Shows msg, or a default text when it is empty, before the error code goes
				// through handleLoginError like any other failure.
				Toast.makeText(activity, TextUtils.isEmpty(msg) ? "获取支付宝信息失败！" : msg, Toast.LENGTH_LONG).show();
				handleLoginError("" + errCode, msg);
			}
		});
	}

	/**
	 * Returns true when the error went to a recovery flow (or, in only-login mode, was reported),
	 * and false when it was reported as a plain failure. Any code not listed below, including the
	 * local -1000, -1105 and -1106, ends in onFail, so those codes never loop back into a flow. An
	 * empty message becomes 登录失败 before it reaches the callback.
	 */
	private boolean handleLoginError(final String errorCode, final String errorMessage){
		if (isOnlyLogin) {
			if (callback != null) {
				callback.onFail(errorCode, TextUtils.isEmpty(errorMessage) ? "登录失败" : errorMessage);
			}
			return true;
		}
		// Example: a 329 from doRealLogin leads to handleNeedAlipayException, which retries with
		// an Alipay auth code; codes 321, 382, 373, 203 and 385 each open their own flow below.
		if ("300".equals(errorCode) || "329".equals(errorCode) || "383".equals(errorCode)) {
			handleNeedAlipayException();
			return true;
		} else if ("321".equals(errorCode)) {
			handErrorAccount(errorMessage);
			return true;
		} else if ("382".equals(errorCode)){
			handleCPUidError(errorMessage);
			return true;
		} else if ("373".equals(errorCode)) {
			handlePersonAccount();
			return true;
		} else if ("203".equals(errorCode)) {
			handCheckSecurity();
			return true;
		} else if ("385".equals(errorCode)) {
			handAlipayComfirm(errorMessage);
			return true;
		} else {
			if (callback != null) {
				callback.onFail(errorCode, TextUtils.isEmpty(errorMessage) ? "登录失败" : errorMessage);
			}
			return false;
		}
	}

	/**
	 * Handles 382. The user confirms in a dialog, an uncached Alipay sign is requested,
	 * ChangeCPUidRequest sends param with that auth code, and a true result retries the login.
	 */
	private void handleCPUidError(String errorMessage) {
        showDialog(errorMessage, "更新", new Action<Boolean>() {
            @Override
            public void onFail(String errorCode, String errorMessage) {
                handleLoginError("" + errorCode, errorMessage);
            }
            @Override
            public void onAction(Boolean aBoolean) {
                _service.loadSign(new BindAlipayContract.GetAuthCallback(activity) {
                    @Override
                    public void onAuthSuccess(AlipayAuthResult result) {
                        if (result != null && !TextUtils.isEmpty(result.getAuthCode())) {
                            authCode = result.getAuthCode();
                            Chain2 chain = Chain2.startEmpty()
                                    .mapBackground(new ChangeCPUidRequest(param, authCode).startAction())
                                    .endInBackground(new EndConsumer<TopDataWrap<Boolean>>() {
										@Override
										public void end(TopDataWrap<Boolean> wrap) {
											// Unlike in doAccountError, wrap.data is null-checked
											// before unboxing here; anything but true ends with
											// -1000.
											if (wrap != null && wrap.isDataOk() && wrap.data != null && wrap.data.booleanValue()) {
												doRealLogin();
											} else {
												handleLoginError("-1000", "操作异常！");
											}
										}
									});
                            chain.filter(new ErrorListener() {
                                        @Override
                                        public void onError(Throwable error) {
                                            handleThrowable(error);
                                        }
                                    });
                            chain.execute();
                        } else {
                            handleLoginError("-1000", "获取支付宝加签失败！");
                        }
                    }
                    @Override
                    public void onRequestError(int errCode, String msg) {
                        handleLoginError("" + errCode, msg);
                    }
                });
            }
        });
    }

	/**
	 * Converts the response to a Session. When some account lacks a phone number, it runs the
	 * change-mobile flow before reporting success.
	 */
	private void handleLoginSuccess(TopDataWrap<EmployeeLoginResponse> employeeLoginResponseTopDataWrap) {
		if (callback == null) {
			return;
		}
		if (employeeLoginResponseTopDataWrap != null && employeeLoginResponseTopDataWrap.isDataOk()) {
			//登录成功
			Session session = dto2Session(employeeLoginResponseTopDataWrap.data);
			if (!isAllHasPhone(session)) {
				// The session is synced to LoginManager before changeMobile starts. On success the
				// callback receives the Session that changeMobile passes back, not the local one.
				LoginManager.instance().syncSession(session);
				LoginManager.instance().changeMobile(activity, false, new Action<Session>() {
					@Override
					public void onFail(String errorCode, String errorMessage) {
						handleLoginError(errorCode, errorMessage);
					}

					@Override
					public void onAction(Session session) {
						callback.onSuccess(session);
					}
				});
			} else {
				callback.onSuccess(session);
			}
		} else {
			//登录时获取用户信息失败，需要onfail
			callback.onFail("-1000", "登录失败，获取用户信息失败！");
		}
	}

	/**
	 * Handles 203. Opens the identity-check screen with param and retries the login only when it
	 * reports true; null or false becomes -1000 核身失败.
	 */
	private void handCheckSecurity() {
        CheckIvInfoSelectorActivity.action(activity, param, new Action<Boolean>() {
            @Override
            public void onFail(String errorCode, String errorMessage) {
                handleLoginError(errorCode, errorMessage);
            }

            @Override
            public void onAction(Boolean result) {
                if (result == null || !result.booleanValue()) {
                    handleLoginError("-1000", "核身失败");
                } else {
                    doRealLogin();
                }
            }
        });
    }

    /**
     * Handles 385 with a dialog that outside touches cannot dismiss. The positive button stops the
     * original account through doAccountError; the negative button reports -1106 as a user cancel.
     */
    private void handAlipayComfirm(String errorMessage) {
        new CustomDialog.Builder(activity).setMessage(errorMessage).setCanceledOnTouchOutside(false)
				.setPositiveButton("离职原账号", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        doAccountError();
                    }
                })
                .setNegativeButton("更换支付宝", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handleLoginError("-1106", "用户已取消");
                    }
                })
                .create()
                .show();
    }

	/**
	 * Handles 321 by showing the server message. Its only button reports -1106, which ends the
	 * login with onFail.
	 */
	private void handErrorAccount(String errorMessage) {
		new CustomDialog.Builder(activity).setMessage(errorMessage).setCanceledOnTouchOutside(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						handleLoginError("-1106", "用户已取消");
					}
				})
				.create()
				.show();
	}

	/**
	 * Handles 300, 329 and 383. Gets a possibly cached Alipay sign and retries through
	 * EmployeeLoginByAuthCodeRequest, whose result goes to the same handleLoginSuccess.
	 */
	private void handleNeedAlipayException() {
		_service.loadSignWithCache(new BindAlipayContract.GetAuthCallback(activity) {
			@Override
			public void onAuthSuccess(AlipayAuthResult result) {
				if (result != null && !TextUtils.isEmpty(result.getAuthCode())) {
					authCode = result.getAuthCode();
					Chain2 chain = Chain2.startEmpty()
							.mapBackground(new EmployeeLoginByAuthCodeRequest(param, authCode).startAction())
							.end(new EndConsumer<TopDataWrap<EmployeeLoginResponse>>() {
								@Override
								public void end(TopDataWrap<EmployeeLoginResponse> wrap) {
									handleLoginSuccess(wrap);
								}
							});
					chain.filter(new ErrorListener() {
								@Override
								public void onError(Throwable error) {
									if (error instanceof TopException) {
										TopError topError = ((TopException) error).topError;
										String errorCode = TextUtils.isEmpty(topError.sub_code) ? topError.code + "" : topError.sub_code;
										String errorMessage = TextUtils.isEmpty(topError.sub_msg) ? topError.msg + "" : topError.sub_msg;

										// A 383 from the auth-code login goes straight to the
										// callback. Passing it to handleThrowable would map it
										// back to handleNeedAlipayException and start this same
										// request again.
										if ("383".equals(errorCode) && callback != null) {
											callback.onFail(errorCode, errorMessage);
											return;
										}
									}
									handleThrowable(error);
								}
							});
					chain.execute();
				} else {
					handleLoginError("-1000", "获取支付宝加签异常");
				}
			}
			@Override
			public void onRequestError(int errCode, String msg) {
				handleLoginError("" + errCode, msg);
			}
		});
	}

    /**
     * Registers a personal account with the new Alipay auth code, then retries the employee login
     * on success.
     */
    private void handlePersonAccount(){
		// Uses the possibly cached Alipay sign.
		_service.loadSignWithCache(new BindAlipayContract.GetAuthCallback(activity) {
			@Override
			public void onAuthSuccess(AlipayAuthResult result) {
				authCode = result.getAuthCode();
				RegisterPAccountWithPhoneActivity.action(activity, authCode, new Action<PersonalLoginResponse>() {
					@Override
					public void onFail(String errorCode, String errorMessage) {
						handleLoginError(errorCode, errorMessage);
					}

					@Override
					public void onAction(PersonalLoginResponse result) {
						// The PersonalLoginResponse is ignored; a successful registration only
						// signals that the employee login can be retried.
						doRealLogin();
					}
				});
			}

			@Override
			public void onRequestError(int errCode, String msg) {
				handleLoginError("" + errCode, msg);
			}
		});
    }

    // ########### 工具方法 ###########
	private void handleThrowable(Throwable error) {
		// Server errors prefer sub_code and sub_msg and fall back to code and msg when those are
		// empty. For example, an empty sub_code with code 321 yields 321 and opens the 321 dialog.
		if (error instanceof TopException) {
			TopError topError = ((TopException) error).topError;
			String errorCode = TextUtils.isEmpty(topError.sub_code) ? topError.code + "" : topError.sub_code;
			String errorMessage = TextUtils.isEmpty(topError.sub_msg) ? topError.msg + "" : topError.sub_msg;
			handleLoginError(errorCode, errorMessage);
		} else {
			// Any other throwable is reported as -1000, with its stack trace text appended to the
			// message, and bypasses every recovery flow.
			if (callback != null) {
				callback.onFail("-1000", "登录失败:" + Log.getStackTraceString(error));
			}
		}
	}

	/**
	 * Builds a Session whose enterprise accounts are keyed by cpCode; a null response yields an
	 * empty Session.
	 */
	private Session dto2Session(EmployeeLoginResponse employeeLoginResponse) {
		Session result = new Session();
		if (employeeLoginResponse != null) {
			result.setPrimaryAccount(employeeLoginResponse.primaryAccount);
			Map accounts = new HashMap<>();
			// The fwd account goes in first, so an employee account with the same cpCode replaces
			// it; entries without userInfoDO or cpCode are skipped.
			if (employeeLoginResponse.fwdAccount != null && employeeLoginResponse.fwdAccount.userInfoDO != null &&
					!TextUtils.isEmpty(employeeLoginResponse.fwdAccount.userInfoDO.cpCode)) {
				accounts.put(employeeLoginResponse.fwdAccount.userInfoDO.cpCode, employeeLoginResponse.fwdAccount);
			}
			if (employeeLoginResponse.empAccounts != null && employeeLoginResponse.empAccounts.emplogindtos != null) {
				for (EnterpriseSession enterpriseSession : employeeLoginResponse.empAccounts.emplogindtos) {
					if (enterpriseSession.userInfoDO != null && !TextUtils.isEmpty(enterpriseSession.userInfoDO.cpCode)) {
						accounts.put(enterpriseSession.userInfoDO.cpCode, enterpriseSession);
					}
				}
			}
			// The cntd_login_result wrap is stored as the Kuaidi account only when present.
			EmployeeLoginResponse.EnterpriseSessionWrap accountWrap = employeeLoginResponse.cntd_login_result;
			if (accountWrap != null) {
				result.setKuaidiAccount(accountWrap);
			}
			result.setEnterpriseAccounts(accounts);
			result.setPrimaryAccount(employeeLoginResponse.primaryAccount);
		}
		return result;
	}

	/**
	 * Returns false, which triggers the change-mobile flow, when the primary account's cpMobile is
	 * empty. Failing that, it returns false when any non-CN_FW enterprise account has an empty
	 * cpMobile. Example: a primary account with a mobile plus one other account without one
	 * returns false.
	 */
	private boolean isAllHasPhone(Session session){
		boolean result = false;
		if (session.getPrimaryAccount() != null && TextUtils.isEmpty(session.getPrimaryAccount().userInfoDO.cpMobile)) {
			result = true;
		} else if (session.getEnterpriseAccounts() != null) {
			for (EnterpriseSession account : session.getEnterpriseAccounts().values()) {
				// CN_FW accounts are exempt from the phone check.
				if (account != null && account.userInfoDO != null && !"CN_FW".equals(account.userInfoDO.cpCode)) {
					if (TextUtils.isEmpty(account.userInfoDO.cpMobile)) {
						result = true;
					}
				}
			}
		}
		return !result;
	}

	/**
	 * The Action parameter shadows the callback field here. The positive button calls its
	 * onAction(true), while the cancel button reports -1106 through handleLoginError to the
	 * field's LoginCallback.
	 */
	private void showDialog(String message, String okBtn, final Action<Boolean> callback){
		// An empty button label falls back to 确定.
		if (TextUtils.isEmpty(okBtn)) {
			okBtn = "确定";
		}
		new CustomDialog.Builder(activity).setMessage(message).setCanceledOnTouchOutside(false)
				.setPositiveButton(okBtn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (callback != null) {
							callback.onAction(true);
						}
					}
				})
				.setNegativeButton(R.string.cn_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						handleLoginError("-1106", "用户已取消");
					}
				})
				.create()
				.show();
	}

    // ########### 参数类 ###########
    public static class Param {
        /**
         * Filled in by the caller and handed whole to the requests and screens above; every string
         * starts null and company_type starts at -1.
         */
        public String cp_user_id = null;
        public String cp_code = null;
        public String sdk_version = null;
        public String user_agent = null;

        public String employee_no = null;
        public String name = null;
        public String avatarUrl = null;
        public String phone = null;
        public String duty = null;
        public String city = null;
        public String company = null;
        public int company_type = -1;
        public String work_station = null;
        public String org_code = null;
        public String channel = null;
    }

    @Override
    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }
}

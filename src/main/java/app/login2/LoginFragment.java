/*
 * Login dialog where the user picks a server, enters user code, password and site code, and signs
 * in through LoginManager2. bindViews builds the server spinner from the manager's name-to-URL
 * table, wires the logo, problem link and login button, loads the saved UserInfo2 into the fields
 * and starts the logo animation. attemptLogin checks the network and permissions, validates the
 * trimmed fields, encrypts the password and observes the validate-user request. On success it
 * checks the device clock against server time, saves the user info off the main thread, then posts
 * true and closes. LoginManager2.requestLogin receives that result through the callback it
 * registers on this fragment.
 */
package app.login2;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.binding.BindingLookup;
import app.login.databinding.LoginBinding;
import app.model.UserInfo2;
import app.net.request.ApiRequest2;
import app.ui.dialog.BaseDialogFragment;

import com.ixvoro.android.login.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

public class LoginFragment extends BindingLookup {

  /**
   * Holds the server names in the order of the manager's LinkedHashMap keys, so spinner positions
   * follow that insertion order.
   */
  public ArrayAdapter<String> accountAdapter;
  public LoginBinding binding;

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = LoginBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override public void bindViews() {
    super.bindViews();
    // Paired with the afterSetup call at the end of this method, so all view setup runs between
    // the two.
    getAppHelper().getTimeKit().beforeSetup(getActivity());
    // 显示版本号
    binding.tvVersion.setText(String.format(" v%s-%s ", getAppHelper().getAppKit().getVersionName(getContext()), LoginManager2.getInstance().getAppVersion()));

    accountAdapter = new ArrayAdapter<>(requireActivity(),
        R.layout.login_spinner_item,
        new ArrayList<>(LoginManager2.getInstance().getServerUrls().keySet()));
    accountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    binding.spServer.setAdapter(accountAdapter);
    // Puts the spinner on the server that the current baseUrl maps to, or on the fallback name
    // that getCurrentServerName returns.
    binding.spServer.setSelection(accountAdapter.getPosition(LoginManager2.getInstance().getCurrentServerName()), true);
    // Picking a name rewrites the user's baseUrl through selectServer, so later requests go to
    // that server.
    binding.spServer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        String key = accountAdapter.getItem(position);
        LoginManager2.getInstance().selectServer(key);
      }

      @Override public void onNothingSelected(AdapterView<?> adapterView) {
      }
    });

    // 按列表中的位置分发点击
    setOnClickListenersWithInterval(Arrays.asList(
        binding.ivGas, binding.tvProblem, binding.btnLogin
    ), index -> {
      // The index is the view's position in the list above: 0 is the logo image, 1 is the problem
      // text, 2 is the login button.
      switch (index) {
        case 0: {
          new QrCodeFragment().showInActivity(getActivity());
          break;
        }
        case 1: {
          BaseDialogFragment fragment = new ServerTimeCheckFragment();
          // Only a String result is handled. It is taken as a server name, the login button is
          // enabled again, and both the manager and the spinner are moved to that server.
          fragment.withCallback(extras -> {
            if (extras instanceof String) {
              binding.btnLogin.setEnabled(true);
              binding.btnLogin.setText("登  录");
              String key = (String) extras;
              // 改变选择的服务器
              LoginManager2.getInstance().selectServer(key);
              // The spinner's listener may also fire here and call selectServer again with the
              // same key.
              binding.spServer.setSelection(accountAdapter.getPosition(key), false);
            }
          });
          fragment.launch(getActivity());
          break;
        }
        case 2: {
          attemptLogin();
          break;
        }
      }
    });

    // Fills the form from the stored user info. After a successful login, that record holds the
    // encrypted password (see the save step in attemptLogin).
    UserInfo2 userInfo = LoginManager2.getInstance().getUserInfo();
    binding.etUserName.setText(userInfo.userCode);
    // The length filter also limits setText, so the cap is widened to the stored password's
    // length. For example, a 44-character stored value for which matchesKey is false gives a limit
    // of 44 and is not cut. Otherwise the limit is 30.
    binding.etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(!matchesKey(userInfo.password) ? Math.max(userInfo.password.length(), 30) : 30)});
    binding.etPassword.setText(userInfo.password);
    binding.etSiteCode.setText(userInfo.siteCode);
    // Only the username field gets the watcher, so typing in the other fields does not run it.
    binding.etUserName.addTextChangedListener(textWatcher);
    startLogoAnimation();

    getAppHelper().getTimeKit().afterSetup(getActivity());
  }

  /**
   * Validators return false and move focus to the field when the text is empty, with no toast.
   * When the text contains a space, they show a toast and also move focus. attemptLogin trims the
   * values first, so only inner spaces fail there, for example "ab cd".
   */
  public final boolean validatePassword(CharSequence password) {
    if (TextUtils.isEmpty(password)) {
      binding.etPassword.requestFocus();
      return false;
    }

    if (password.toString().contains(" ")) {
      toast("密码错误，不能含有空格");
      binding.etPassword.requestFocus();
      return false;
    }
    return true;
  }

  public final boolean validateSiteCode(CharSequence siteCode) {
    if (TextUtils.isEmpty(siteCode)) {
      binding.etSiteCode.requestFocus();
      return false;
    }

    if (siteCode.toString().contains(" ")) {
      toast("站点错误，不能含有空格");
      binding.etSiteCode.requestFocus();
      return false;
    }
    return true;
  }

  public final boolean validateUsername(CharSequence username) {
    if (TextUtils.isEmpty(username)) {
      binding.etUserName.requestFocus();
      return false;
    }

    if (username.toString().contains(" ")) {
      toast("用户名错误，不能含有空格");
      binding.etUserName.requestFocus();
      return false;
    }
    return true;
  }

  public final TextWatcher textWatcher = new TextWatcher() {
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Picks the validator by the view that has focus, not by which field changed.
      View view = requireActivity().getCurrentFocus();
      if (view == binding.etUserName) {
        validateUsername(s);
      } else if (view == binding.etPassword) {
        validatePassword(s);
      } else if (view == binding.etSiteCode) {
        validateSiteCode(s);
      }
    }

    @Override public void afterTextChanged(Editable s) {

    }
  };

  /**
   * Steps run in this order: network check, runtime permission request, then field validation,
   * encryption and the request. Each failure stops the chain with a toast or a focus change.
   */
  public final void attemptLogin() {
    if (!getAppHelper().getDeviceKit().isNetworkConnected(getContext())) {
      toast("网络未链接，请检查网络设置");
      return;
    }
    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE},
        granted -> {
          if (granted) {
            String userName = binding.etUserName.getText().toString().trim();
            String password = binding.etPassword.getText().toString().trim();
            String siteCode = binding.etSiteCode.getText().toString().trim();
            // The && chain stops at the first bad field, so focus lands on the first invalid field
            // in the order username, password, site code.
            if (validateUsername(userName) && validatePassword(password) && validateSiteCode(siteCode)) {
              String encryptedPassword = LoginManager2.getInstance().encryptPassword(userName, password, siteCode);
              showLoading("登录中...", false);
              LiveData liveData = LoginManager2.getInstance()
                  .createValidateUserRequest(userName, encryptedPassword, siteCode).asLiveData();
              asFragment();
              liveData.observe(LoginFragment.this, new Observer<ApiRequest2>() {
                @Override public void onChanged(final ApiRequest2 result) {
                  dismissLoading();
                  // Success needs three things: the request succeeded, it returned a result, and
                  // that UserInfo2 has isSuccess set.
                  if (result.isSuccess() && result.getResult() != null && ((UserInfo2) result.getResult()).isSuccess) {
                    // Server time is read from the manager's current user info, not from the
                    // response object.
                    DateTime serverTime = LoginManager2.getInstance().getUserInfo().serverTime;
                    // The limit is MILLIS_PER_HOUR / 2 = 1,800,000 ms. A clock that is 31 minutes
                    // off shows the alert and stops the login; one that is 29 minutes off goes on.
                    if (serverTime != null && Math.abs(serverTime.getMillis() - DateTime.now().getMillis()) > DateTimeConstants.MILLIS_PER_HOUR / 2) {
                      String message = "服务器时间为" + serverTime.toString("yyyy-MM-dd HH:mm:ss")
                          + "\r\n您的时间为：" + DateTime.now().toString("yyyy-MM-dd HH:mm:ss");
                      // The alert cannot be dismissed by back or outside touch. Its only button
                      // opens the system date settings, and nothing is saved, so the user stays on
                      // the form.
                      createAlertBuilder()
                          .setTitle("请修正您的系统时间")
                          .setMessage(message)
                          .setCancelable(false)
                          .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                              startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                            }
                          })
                          .show();
                      return;
                    }

                    // Copies captured by the background Callable below.
                    final String finalEncryptedPassword = encryptedPassword;
                    final DateTime finalServerTime = serverTime;
                    LiveData<String> liveData = runAsync(new Callable<String>() {
                      @Override public String call() {
                        // The response object becomes the saved record. It gets the current
                        // baseUrl, the encrypted password and server time, with logout and
                        // tokenError cleared.
                        UserInfo2 tempUserInfo = (UserInfo2) result.getResult();
                        tempUserInfo.baseUrl = LoginManager2.getInstance().getUserInfo().baseUrl;
                        tempUserInfo.password = finalEncryptedPassword;
                        tempUserInfo.serverTime = finalServerTime;
                        tempUserInfo.logout = false;
                        tempUserInfo.tokenError = false;
                        LoginManager2.getInstance().saveUserInfo(tempUserInfo);
                        return null;
                      }
                    });
                    asFragment();
                    liveData.observe(LoginFragment.this, new Observer<String>() {
                      // Runs once the background save reports back. Posting true before close lets
                      // onDestroyView leave it alone while the session is valid.
                      @Override public void onChanged(@Nullable String s) {
                        postResult(true);
                        close();
                      }
                    });

                  } else {
                    // Resets the button text and enables it so the user can retry.
                    binding.btnLogin.setText("登  录");
                    binding.btnLogin.setEnabled(true);
                    // Prefers the response's validationMessage, unless there is no result or
                    // matchesKey holds for that message. In those cases the request's own error
                    // message is shown.
                    if (result.getResult() != null && !matchesKey(((UserInfo2) result.getResult()).validationMessage)) {
                      toast(((UserInfo2) result.getResult()).validationMessage);
                    } else {
                      toast(result.getErrorMessage());
                    }
                  }
                }
              });
            }
          } else {
            toast("该操作需要获取权限,请在设置管理中配置权限");
          }
        });
  }

  @Override public void applyTheme(Activity activity) {
    activity.setTheme(R.style.LoginTheme);
  }

  /**
   * Logo 循环缩放平移动画
   */
  public final void startLogoAnimation() {
    // Pivot point for the scale, so the logo grows around that spot.
    binding.ivGas.setPivotX(toPx(35));
    binding.ivGas.setPivotY(toPx(27));
    // Six evenly spaced keyframes over 4000 ms give steps of 800 ms, each adding 0.25 to the
    // scale, from 0.25 up to 1.5.
    PropertyValuesHolder scaleXTime = PropertyValuesHolder.ofFloat("scaleX", 0.25f, 0.5f, 0.75f, 1.0f, 1.25f, 1.5f);
    PropertyValuesHolder scaleYTime = PropertyValuesHolder.ofFloat("scaleY", 0.25f, 0.5f, 0.75f, 1.0f, 1.25f, 1.5f);
    // Three keyframes make the logo rise by toPx(10) at 2000 ms and come back down by 4000 ms. The
    // X move drifts left by toPx(30) over the full cycle.
    PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", 0, -toPx(10), 0);
    PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", 0, -toPx(30));
    ObjectAnimator logoAnimator = ObjectAnimator.ofPropertyValuesHolder(binding.ivGas, scaleXTime, scaleYTime, translationY, translationX).setDuration(4000);
    logoAnimator.setRepeatCount(ValueAnimator.INFINITE);
    // RESTART jumps back to the first keyframe on each repeat, so the logo snaps back to small
    // size and its start position.
    logoAnimator.setRepeatMode(ValueAnimator.RESTART);
    logoAnimator.start();
  }

  /**
   * Posts null when the view is torn down without a valid session, so a closed form reports false
   * while a finished login keeps its true.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    if (!LoginManager2.getInstance().isSessionValid()) postResult(null);
  }
}

/*
 * Dialog that shows a login QR image on a translucent window and closes when the image or its
 * surrounding layout is tapped. LoginFragment opens it from the logo click.
 */
package app.login2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.BindingLookup;
import app.login.databinding.LoginQrLayoutBinding;

import com.ixvoro.android.login.R;

import java.util.Arrays;

/**
 * 登录二维码弹窗
 */
public class QrCodeFragment extends BindingLookup {

  public LoginQrLayoutBinding binding;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = LoginQrLayoutBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override public void onStart() {
    super.onStart();
    // 关于dialog默认背景颜色问题
    if (getDialog() != null && getDialog().getWindow() != null) {
      getDialog().getWindow().setBackgroundDrawableResource(R.color.translucent);
    }
  }

  @Override public void bindViews() {
    super.bindViews();
    // Records that this dialog was shown each time its views are bound.
    trackEvent("登录二维码弹出页", null);
    // Both views close the dialog; which index was tapped is ignored.
    setOnClickListenersWithInterval(Arrays.asList(binding.loginDialogIvPic, binding.loginQrLl), index -> close());
  }
}

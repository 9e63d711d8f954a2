/*
 * Shows an update dialog that checks for a new app version through the AppUpdater singleton,
 * downloads it ahead of time and offers to install it. checkForUpdate configures AppUpdater from
 * LoginManager2 and registers updateListener, whose callbacks rewrite the dialog message. When an
 * update is found, the package is downloaded first, and the prompt appears only once the package
 * is on the device. dialogDismissed records whether the dialog is meant to be visible, and onStart
 * uses it to keep the window hidden. bindViews runs the first check, onResume repeats it when the
 * last result is more than ten minutes old, and the OK button starts the installer, asking for
 * install permission from Android 8 on.
 */
package app.login2;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.binding.BindingLookup;
import app.login.databinding.LoginUpdateBinding;
import app.update.AppUpdater;
import app.update.UpdateInfo;
import app.update.UpdateListener;

import java.util.concurrent.Callable;

import org.joda.time.DateTime;

public class UpdateFragment extends BindingLookup {

    public static UpdateFragment newInstance() {
        return new UpdateFragment();
    }

    public LoginUpdateBinding binding;
    /**
     * Epoch millis of the last onCheckResult; it starts at 0, so the first onResume always finds
     * it stale.
     */
    public long lastCheckTime;

    /**
     * Stays true while the dialog is hidden or was never shown; only showUpdateInfo sets it to
     * false, and the failure callbacks toast and hide only while it is false.
     */
    public boolean dialogDismissed = true;

    public final void checkForUpdate() {

        String baseUrl = LoginManager2.getInstance().getBaseUrl();

        // When matchesKey holds for the base URL, no check starts, the listener is not registered,
        // and the dialog keeps its current message.
        if (matchesKey(baseUrl)) {
            return;
        }
        AppUpdater appUpdater = AppUpdater.getInstance();

        // AppUpdater gets the URL, site code, debug flag and listener before checkForUpdate is
        // called, so the check's callbacks reach this fragment's updateListener.
        appUpdater.setApiUrl(baseUrl);
        appUpdater.setSiteCode(LoginManager2.getInstance().getUserInfo().getSiteCode());

        appUpdater.setDebug(getAppHelper().getLogger().isEnabled());

        appUpdater.setListener(updateListener);
        appUpdater.checkForUpdate();
    }

    /**
     * Dialog.hide keeps the dialog object, so showUpdateInfo can show it again; the flag is set
     * first, so later failure callbacks skip their toast.
     */
    public final void hideDialog() {
        dialogDismissed = true;
        if (getDialog() != null) {
            getDialog().hide();
        }
    }

    /**
     * Does nothing until AppUpdater holds UpdateInfo; otherwise it fills the message, shows the
     * button row and makes the dialog visible.
     */
    public final void showUpdateInfo() {
        UpdateInfo info = AppUpdater.getInstance().getUpdateInfo();
        if (info == null) {
            return;
        }

        binding.vBottom.setVisibility(View.VISIBLE);
        StringBuilder builder = new StringBuilder();
        builder.append("检测到新版本，是否更新？");
        // The description is added on its own line only when matchesKey does not hold for it.
        if (!matchesKey(info.description)) {
            builder.append('\n');
            builder.append(info.description);
        }
        binding.tvMessage.setGravity(Gravity.TOP | Gravity.START);
        binding.tvMessage.setText(builder.toString());

        boolean forceUpdate = info.forceUpdate;

        // A forced update removes the cancel button and makes the dialog non-cancelable, leaving
        // OK as the only button.
        binding.btnCancel.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);

        if (getDialog() != null) {
            getDialog().setCancelable(!forceUpdate);//是否能取消，true代表可以取消，false代表不能取消
            getDialog().setCanceledOnTouchOutside(false);//是否可以点击取消
            dialogDismissed = false;
            getDialog().show();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Every back press only hides the dialog and returns true, whether or not the update is
        // forced.
        hideDialog();
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = LoginUpdateBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    /**
     * Each UI callback returns early once the fragment is destroyed; the two error callbacks log
     * before that check, so errors are logged even then.
     */
    public final UpdateListener updateListener = new UpdateListener() {

        @Override
        public void onCheckResult(boolean hasUpdate) {

            // Recorded before the destroyed check, so onResume's ten-minute throttle counts this
            // result even if the views are gone.
            lastCheckTime = DateTime.now().getMillis();

            if (isDestroyed()) return;

            if (!hasUpdate) {
                binding.tvMessage.setGravity(Gravity.CENTER);
                binding.tvMessage.setText("当前已是最新版本");
                binding.vBottom.setVisibility(View.GONE);
                // With no update, the up-to-date message stays for 1000 ms before the dialog
                // hides.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                    }
                }, 1000);

                return;
            }

            // 预先下载新版本更新包
            LiveData<Boolean> data = runAsync(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    // Answers whether the package is already on the device; if it is not, the
                    // callable starts the download and answers false, leaving the prompt to
                    // onDownloadComplete.
                    if (AppUpdater.getInstance().isAppDownloaded()) {
                        return true;
                    } else {
                        AppUpdater.getInstance().startDownload();
                        return false;
                    }
                }
            });
            data.observe(asFragment(), new Observer<Boolean>() {

                @Override
                public void onChanged(Boolean aBoolean) {
                    // Only TRUE shows the prompt at once; false and null are ignored, because on
                    // the download path showUpdateInfo runs from onDownloadComplete.
                    if (aBoolean == Boolean.TRUE) {
                        showUpdateInfo();
                    }
                }
            });

        }

        @Override
        public void onDownloadStart() {
            if (isDestroyed()) return;
            binding.tvMessage.setGravity(Gravity.CENTER);
            // The message starts at 1% before any onProgress call arrives.
            binding.tvMessage.setText("正在下载更新···" + " 1%");
            binding.vBottom.setVisibility(View.GONE);
        }

        @Override
        public void onDownloadComplete() {
            if (isDestroyed()) return;
            showUpdateInfo();
        }

        @Override
        public void onCheckFailed(String tag, Throwable e) {
            logError(e, tag);
            if (isDestroyed()) return;
            binding.tvMessage.setGravity(Gravity.CENTER);
            binding.tvMessage.setText("检测更新失败，请重试！");
            binding.vBottom.setVisibility(View.GONE);

            // The toast and the hide 500 ms later happen only while the dialog is shown; a hidden
            // dialog just keeps the failure text.
            if (!dialogDismissed) {
                toast("检测更新失败，请重试！");
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                    }
                }, 500);
            }
        }

        @Override
        public void onDownloadFailed(String tag, Throwable e) {
            logError(e, tag);
            if (isDestroyed()) return;
            binding.tvMessage.setGravity(Gravity.CENTER);
            binding.tvMessage.setText("下载更新失败，请重试！");
            binding.vBottom.setVisibility(View.GONE);

            // Same rule as a failed check: toast and delayed hide only while the dialog is shown.
            if (!dialogDismissed) {
                toast("下载更新失败，请重试！");
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                    }
                }, 500);
            }
        }

        @Override
        public void onChecking() {
            if (isDestroyed()) return;
            binding.tvMessage.setGravity(Gravity.CENTER);
            binding.tvMessage.setText("正在获取最新版本信息···");
            binding.vBottom.setVisibility(View.GONE);
        }

        @Override
        public void onProgress(long progress) {

            logDebug(progress);

            if (isDestroyed()) return;
            // Values of 100 or more are ignored, leaving the final state to onDownloadComplete;
            // progress 42, for example, shows "  42%" after the downloading text.
            if (progress < 100) {
                binding.tvMessage.setGravity(Gravity.CENTER);
                binding.tvMessage.setText("正在下载更新···" + "  " + progress + "%");
                binding.vBottom.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onStart() {

        super.onStart();

        // Without a dialog or its window, none of the sizing below applies.
        if (getDialog() == null) return;

        if (getDialog().getWindow() == null) return;

        getDialog().setCanceledOnTouchOutside(false);

        // While dialogDismissed is true, the decor view is set GONE, so the window shows nothing
        // on start.
        if (dialogDismissed) {
            getDialog().getWindow().getDecorView().setVisibility(View.GONE);
        }

        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();

        // Width is 85% of the screen width, so 1080 px gives 918 px; height wraps the content.
        lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.85f);

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getDialog().getWindow().setAttributes(lp);

        if (getView() != null) {
            // Posted so the check runs after layout has given the view a height; content taller
            // than half the screen is capped, e.g. a 2340 px screen caps the view at 1170 px.
            getView().post(new Runnable() {
                @Override
                public void run() {
                    int hMax = getResources().getDisplayMetrics().heightPixels / 2;
                    if (getView() != null && getView().getHeight() > hMax) {
                        getView().getLayoutParams().height = hMax;
                        getView().setLayoutParams(getView().getLayoutParams());
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rechecks only when lastCheckTime is more than ten minutes old: a result from 5 minutes
        // ago skips the check, and one from 11 minutes ago runs it.
        if (DateTime.now().minusMinutes(10).isAfter(lastCheckTime)) {
            checkForUpdate();
        }
    }

    @Override
    public void bindViews() {
        super.bindViews();

        // The check starts before the checking message is set; the listener's callbacks then
        // overwrite that message.
        checkForUpdate();

        binding.tvMessage.setGravity(Gravity.CENTER);
        binding.tvMessage.setText("正在获取最新版本信息···");
        binding.vBottom.setVisibility(View.GONE);

        // Result 1 runs the install path and 0 only hides the dialog; any other value is ignored.
        setOnClickListeners(new View[]{binding.btnCancel, binding.btnOk}, new ResultCallback<Integer>() {

            @Override
            public void onResult(Integer result) {
                switch (result) {
                    case 1: {

                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Views the downloaded package with the APK MIME type, which the system
                        // hands to the package installer.
                        intent.setDataAndType(AppUpdater.getInstance().getApkUri(), "application/vnd.android.package-archive");

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            //兼容8.0
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // From Android 8 on, installing needs the user's per-app permission,
                            // so it is checked before launching.
                            boolean hasInstallPermission = requireActivity().getPackageManager().canRequestPackageInstalls();
                            if (hasInstallPermission) {
                                startActivity(intent);
                                hideDialog();
                            } else {
                                // If the grant is refused, the system settings page is opened; on
                                // return, the OK button is clicked again only if the permission
                                // has now been granted.
                                requestPermissions(new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES},
                                        new ResultCallback<Boolean>() {

                                            @Override
                                            public void onResult(Boolean ok) {
                                                // On a grant, the installer opens and the dialog
                                                // hides, as in the direct branch.
                                                if (ok == Boolean.TRUE) {
                                                    startActivity(intent);
                                                    hideDialog();
                                                } else {
                                                    Intent intent1 = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                                    startActivityForResultWithCallback(intent1, new ResultCallback<Pair<Boolean, Intent>>() {

                                                        @Override
                                                        public void onResult(Pair<Boolean, Intent> pair) {

                                                            //此处直接调用下载按钮重新激活更新界面
                                                            if (!isDestroyed() && requireActivity().getPackageManager().canRequestPackageInstalls()) {
                                                                // The programmatic click re-enters this handler at
                                                                // result 1, now taking the permitted branch.
                                                                binding.btnOk.callOnClick();
                                                            }

                                                        }
                                                    });
                                                }
                                            }
                                        });
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //兼容7.0
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent);
                            hideDialog();
                        } else {
                            // setFlags replaces all flags, so below Android 7 the intent carries
                            // only FLAG_ACTIVITY_NEW_TASK and no read grant.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            hideDialog();
                        }
                        break;
                    }
                    case 0:
                        hideDialog();
                        break;
                    default:
                        break;
                }
            }
        });

    }
}

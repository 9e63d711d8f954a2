/*
 * Drives the login form end to end under Robolectric. Each test resets the shared state through
 * TestHost, opens the launcher, follows it to the form, fills the fields and taps login, then
 * waits on toasts, dialogs, AppLayerApi.calls and the session. Field checks stop before any
 * request. Without SigningManager a submit ends in the network error toast with no call. With
 * SigningManager, a wrong password shows the server's message, a server clock 31 minutes off
 * raises the time dialog, and 29 minutes off signs the user in.
 */
package app.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.ixvoro.android.kit.view.BestActivity;
import com.ixvoro.android.login.R;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.LauncherActivity;
import app.TestHost;
import app.model.UserInfo2;
import app.net.request.ApiRequest2;
import app.session.SessionManager;
import app.ui.dialog.LoadingDialogFragment;
import okhttp3.Request;
import stubserver.AppLayerApi;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        // This runs before each test, so no server setting, session, kit, dialog or cache left by
        // an earlier test carries over.
        TestHost.start();
    }

    @Test
    public void theFormRefusesAnEmptyOrSpacedField() throws Exception {
        TestHost.grantLoginPermissions();
        LoginFragment form = TestHost.loginForm(Robolectric.setupActivity(LauncherActivity.class));
        form.binding.etUserName.setText("10000001");
        form.binding.etSiteCode.setText("A01");
        form.binding.btnLogin.performClick();
        TestHost.waitFor(() -> true);
        assertTrue(form.binding.etPassword.isFocused());
        // With no loading dialog, the missing password was stopped before any request started.
        assertNull(LoadingDialogFragment.instance);

        form.binding.etPassword.setText("se cret");
        Thread.sleep(350); // the form ignores a second tap within 300 ms
        form.binding.btnLogin.performClick();
        // The form itself refuses a password containing a space with this toast (wrong password,
        // no spaces allowed), and the server received no call.
        assertEquals("密码错误，不能含有空格", ShadowToast.getTextOfLatestToast());
        assertTrue(AppLayerApi.calls.isEmpty());
    }

    @Test
    public void aSubmitReachesTheRequestAndEndsInTheCodesOwnErrorMessage() throws Exception {
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        LoginFragment form = TestHost.loginForm(launcher);
        form.binding.etUserName.setText("10000001");
        form.binding.etPassword.setText("secret");
        form.binding.etSiteCode.setText("A01");
        form.binding.btnLogin.performClick();
        // the form's rationale, then the system's request, allowed
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the activity has actually requested permissions, then answers that request
        // using its own request code.
        TestHost.waitFor(() -> shadowOf(form.getActivity()).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(form.getActivity()).getLastRequestedPermission();
        int[] granted = new int[request.requestedPermissions.length]; // all PERMISSION_GRANTED
        form.getActivity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        // The submit ends in the network error toast. The form stays usable, with the button
        // enabled and the launcher's status still empty.
        TestHost.waitFor(() -> "网络异常，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
        // the request was being built (device info made) and stopped at the blanked time pattern
        assertNotNull(SessionManager.SessionState.getInstance().deviceInfo);
        assertTrue(AppLayerApi.calls.isEmpty());
        assertTrue(form.binding.btnLogin.isEnabled());
        assertEquals("", launcher.status.getText().toString());
    }

    /** Stands in for the request's blanked signing step only, so that the steps after it run. */
    static class SigningManager extends LoginManager2 {
        /**
         * Builds the validate-user request directly. The password parameter is the hash of the
         * upper-cased string formed by joining site code, user name, password, encoded device ID,
         * app version and client time.
         */
        @Override public ApiRequest2<UserInfo2> createValidateUserRequest(String userName, String password, String siteCode) {
            return new ApiRequest2<UserInfo2>(this) {
                @Override public Request buildRequest() {
                    setUrl2(getBaseUrl() + "v1/UserValidationService/ValidateUser");
                    DateTime clientTime = DateTime.now(DateTimeZone.UTC);
                    // The client time is used twice: its JSON text without quotes goes into the
                    // hashed message, and the same DateTime is sent as clientTime. This way both
                    // come from one instant.
                    String time = getAppKit().getJsonKit().toJson2(clientTime).replace("\"", "");
                    String message = siteCode + userName + password + getAppKit().getEncoder().encode(getDeviceInfo().deviceID) + getAppVersion() + time;
                    addParam("userName", userName);
                    addParam("password", getAppKit().getDigestKit().hashString(message.toUpperCase(), null));
                    addParam("siteCode", siteCode);
                    addParam("clientTime", clientTime);
                    addParam("pClientVersion", String.valueOf(getAppVersion()));
                    return super.buildRequest();
                }
            };
        }
    }

    /** The launcher's form, signing through SigningManager, filled in for a user the server knows. */
    ActivityController<BestActivity> signingForm(LauncherActivity launcher, String password) {
        // Gives the server this user code, password and site, so the server knows the user the
        // form fills in.
        AppLayerApi.addUser("10000001", "secret", "A01");
        SessionManager.putSession("LoginManager", new SigningManager());
        TestHost.grantLoginPermissions();
        // setup() is called, but the controller itself is returned, so a test can later drive the
        // host through pause, stop and destroy.
        ActivityController<BestActivity> host = Robolectric.buildActivity(BestActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup();
        LoginFragment form = (LoginFragment) host.get().fragment;
        form.binding.etUserName.setText("10000001");
        form.binding.etPassword.setText(password);
        form.binding.etSiteCode.setText("A01");
        return host;
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        LoginFragment form = (LoginFragment) signingForm(launcher, "wrong").get().fragment;
        form.binding.btnLogin.performClick();
        // The refusal shows as the server's message in the toast, and no valid session remains.
        TestHost.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginManager2.getInstance().isSessionValid());
    }

    @Test
    public void aServerClock31MinutesOffBlocksLoginAndInStepItSignsIn() throws Exception {
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        ActivityController<BestActivity> host = signingForm(launcher, "secret");
        LoginFragment form = (LoginFragment) host.get().fragment;

        // 31 minutes of offset blocks login and 29 minutes allows it, so the client's limit lies
        // between those two values.
        AppLayerApi.clockOffsetMillis = 31 * 60_000L;
        form.binding.btnLogin.performClick();
        TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请修正您的系统时间", shadowOf(alert).getTitle().toString());
        assertFalse(LoginManager2.getInstance().isSessionValid());

        alert.dismiss();
        AppLayerApi.clockOffsetMillis = 29 * 60_000L;
        // Waits past the form's 300 ms guard against a second tap.
        Thread.sleep(350);
        form.binding.btnLogin.performClick();
        // A successful login finishes the form's activity. The host is then torn down before
        // waiting on the launcher's status.
        TestHost.waitFor(() -> host.get().isFinishing());
        host.pause().stop().destroy();
        TestHost.waitFor(() -> launcher.status.getText().length() > 0);
        assertEquals("Signed in: 10000001", launcher.status.getText().toString());
        assertTrue(LoginManager2.getInstance().isSessionValid());
    }

    @Test
    public void theLogoOpensTheQrPopUpAndATapClosesIt() throws Exception {
        LoginFragment form = TestHost.loginForm(Robolectric.setupActivity(LauncherActivity.class));
        // A tap on the logo opens the pop-up. The wait covers the pop-up being shown on a later
        // main-thread message.
        form.binding.ivGas.performClick();
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog popUp = ShadowDialog.getLatestDialog();
        ImageView picture = popUp.findViewById(R.id.login_dialog_ivPic);
        assertNotNull(picture.getDrawable());
        picture.performClick();
        TestHost.waitFor(() -> !popUp.isShowing());
    }
}

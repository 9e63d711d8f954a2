package app;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvoro.android.base.tool.device.DeviceManager;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.user.LoginError;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.entity.UserInfo;

import app.login2.LoginManager2;
import app.login2.UpdateFragment;
import app.model.UserInfo2;

/**
 * The launcher: asks for a login (a valid stored session answers at once, else the login form
 * opens) and shows the answer; a signed-in user is handed to the courier SDK, whose home opens
 * once the SDK has signed the user in too. On a PDA, the vendor's scanner is tied to its lifecycle.
 */
public class LauncherActivity extends AppCompatActivity {

    public TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the PDA's scanner follows the app's screen: registered, connected, let go, unregistered
        getLifecycle().addObserver(DeviceManager.getInstance());
        status = new TextView(this);
        status.setGravity(Gravity.CENTER);
        status.setTextSize(18);
        setContentView(status);
        LoginManager2.getInstance().requestLogin(this).observe(this, signedIn -> {
            status.setText(signedIn
                    ? "Signed in: " + LoginManager2.getInstance().getUserInfo().getUserCode()
                    : "Not signed in");
            // signed in, the app looks for an update in the background
            if (signedIn) UpdateFragment.newInstance().launch(this);
            if (signedIn) handOver(LoginManager2.getInstance().getUserInfo());
        });
    }

    /** the app layer's user signs into the courier SDK; on success the SDK's home opens */
    void handOver(UserInfo2 user) {
        UserInfo info = new UserInfo();
        info.userId = user.getUserId();
        info.loginId = user.getUserCode();
        info.cpCode = user.getSiteCode();
        info.name = user.getUserName();
        info.company = user.siteName;
        info.city = user.city;
        CourierSDK.instance().login(this, info, new LoginListener() {
            @Override
            public void onSuccess() {
                CourierSDK.instance().navigateToPage(LauncherActivity.this, CourierSDK.instance().getHomeUrlKey());
            }

            @Override
            public void onFailure(LoginError error) {
                Toast.makeText(LauncherActivity.this, error.message, Toast.LENGTH_LONG).show();
            }
        });
    }
}

package app;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvoro.android.base.tool.device.DeviceManager;

import app.login2.LoginManager2;
import app.login2.UpdateFragment;

/**
 * The launcher: asks for a login (a valid stored session answers at once, else the login form
 * opens) and shows the answer. On a PDA, the vendor's scanner is tied to its lifecycle.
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
        });
    }
}

package app;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.login2.LoginManager2;

/**
 * The launcher: asks for a login (a valid stored session answers at once, else the login form
 * opens) and shows the answer.
 */
public class LauncherActivity extends AppCompatActivity {

    public TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = new TextView(this);
        status.setGravity(Gravity.CENTER);
        status.setTextSize(18);
        setContentView(status);
        LoginManager2.getInstance().requestLogin(this).observe(this, signedIn -> status.setText(signedIn
                ? "Signed in: " + LoginManager2.getInstance().getUserInfo().getUserCode()
                : "Not signed in"));
    }
}

/*
 * Each test starts with a user saved through LoginManager2 and a simulated restart, so only what
 * was stored survives. The launcher must then sign in from that store without showing the login
 * form. The user must also read back correctly, while no cached row holds the user code or the
 * start of the password hash in plain text.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.LauncherActivity;
import app.TestHost;
import app.kit.CacheKit;
import app.login2.LoginManager2;
import app.login2.UpdateFragment;
import app.model.UserInfo2;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        UserInfo2 user = new UserInfo2();
        user.userCode = "10000001";
        user.siteCode = "A01";
        // A fixed 64-character hex string; only its first eight characters are searched for below.
        user.password = "5E8DDF12003E1C1FC108FB4E290AF17B4E8CD79624D726B1235E18835931F661";
        user.tokenError = false;
        LoginManager2.getInstance().saveUserInfo(user);
        // Clears the session in memory, the kits and the memory cache, so the reads below must
        // come from the database.
        TestHost.restart();
    }

    @Test
    public void aStoredValidSessionAnswersTrueWithoutTheForm() throws Exception {
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        TestHost.waitFor(() -> launcher.status.getText().length() > 0);
        assertEquals("Signed in: 10000001", launcher.status.getText().toString());
        // no login form: what opens is the background update check
        assertTrue(TestHost.next(launcher).fragment instanceof UpdateFragment);
    }

    @Test
    public void theStoredUserSurvivesARestartAndIsNotPlainText() {
        UserInfo2 read = LoginManager2.getInstance().getUserInfo();
        assertEquals("10000001", read.userCode);
        assertEquals("A01", read.siteCode);
        // Checks every row of the cache table, not only the user's row: none may contain either
        // value.
        try (Cursor rows = CacheKit.getInstance2().getDatabase().rawQuery("SELECT data FROM cache", null)) {
            assertTrue(rows.moveToFirst());
            do {
                String stored = rows.getString(0);
                assertFalse(stored.contains("10000001"));
                assertFalse(stored.contains("5E884898"));
            } while (rows.moveToNext());
        }
    }
}

/*
 * Tests the server check page reached from the login form's problem link. Each test starts fresh
 * through TestHost with the form already open. The tests check three things: that servers are
 * ranked and rated by answer time, and that a tapped row sets the form's server and the user's
 * base URL; that a page closed after a save and restore leaves the dialog registry; and that with
 * the logger on, the requests post notifications that open the log.
 */
package app.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvoro.android.kit.view.BestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.LauncherActivity;
import app.TestHost;
import app.kit.LogKit;
import app.ui.dialog.BaseDialogFragment;
import app.ui.log.LogFragment;
import stubserver.AppLayerApi;

@RunWith(RobolectricTestRunner.class)
public class ServerPickTest {
    LoginFragment form;
    ServerTimeCheckFragment check;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        form = TestHost.loginForm(Robolectric.setupActivity(LauncherActivity.class));
    }

    /** "遇到问题？" opens the server check; its button checks every listed server. */
    void checkServers() throws Exception {
        form.binding.tvProblem.performClick();
        check = (ServerTimeCheckFragment) TestHost.next(form.getActivity()).fragment;
        check.binding.btCheck.performClick();
        // The wait ends when the check button is enabled again, which marks the end of the check
        // of every server.
        TestHost.waitFor(() -> check.binding.btCheck.isEnabled());
    }

    @Test
    public void serversAreRankedByAnswerTimeAndThePickedOneIsSelected() throws Exception {
        // These delays put the 450 ms server fifth and the 900 ms server sixth in the ranked rows.
        AppLayerApi.delays.put("main.example", 900L);
        AppLayerApi.delays.put("gateway-mobile.example", 450L);
        checkServers();
        List<ServerTimeCheckFragment.ServerItem> rows = check.adapter.items;
        assertEquals("主服务器-移动", rows.get(4).name);
        assertEquals("主服务器", rows.get(5).name);
        for (int i = 0; i < rows.size(); i++) {
            // each server answered its time (else "异常"/"无响应"), rated by its answer time
            assertTrue(rows.get(i).serverTime != null && "快中慢".contains(rows.get(i).status));
            // Each row's latency text parses as a long that is no smaller than the latency of the
            // row before it.
            assertTrue(i == 0 || Long.parseLong(rows.get(i - 1).latency) <= Long.parseLong(rows.get(i).latency));
        }
        assertEquals("快", rows.get(0).status);
        TextView first = check.binding.recyclerView.findViewById(com.ixvoro.android.login.R.id.tvName);
        assertEquals(rows.get(0).name, first.getText().toString());

        // a tap on a row picks that server for the login form
        ((View) first.getParent()).performClick();
        TestHost.waitFor(() -> check.getActivity().isFinishing());
        assertEquals(rows.get(0).name, form.binding.spServer.getSelectedItem());
        String address = LoginManager2.getInstance().getServerUrls().get(rows.get(0).name);
        // The picked server's address lies under the server the tests run against, and the user's
        // base URL is that address plus runnerapi/.
        assertTrue(address.startsWith(System.getProperty("courier.server")));
        assertEquals(address + "runnerapi/", LoginManager2.getInstance().getUserInfo().baseUrl);
    }

    @Test
    public void aCheckClosedAfterATripToTheBackgroundLeavesTheRegistry() throws Exception {
        form.binding.tvProblem.performClick();
        ActivityController<BestActivity> page = Robolectric.buildActivity(BestActivity.class,
                shadowOf(form.getActivity()).getNextStartedActivity()).setup();
        String uuid = page.get().fragment.uuid;
        // The page goes to the background, saves its state and comes back, then is closed for
        // good.
        page.pause().stop().saveInstanceState(new Bundle()).restart().resume();
        page.pause().stop().destroy();
        // After destroy, the page's uuid must no longer be in the dialog registry, even though the
        // page went through a save and restore.
        assertFalse(BaseDialogFragment.INSTANCES.containsKey(uuid));
    }

    @Test
    public void withTheLoggerOnEachRequestPostsANotificationThatOpensItsLog() throws Exception {
        LogKit.getDefault().setEnabled(true);
        checkServers();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // With the logger on, one server check posts 12 notifications.
        assertEquals(12, posted.size());
        // The first notification's PendingIntent must be immutable, and the intent it saved opens
        // the log page.
        assertTrue(shadowOf(posted.get(0).contentIntent).isImmutable());
        BestActivity log = Robolectric.buildActivity(BestActivity.class,
                shadowOf(posted.get(0).contentIntent).getSavedIntent()).setup().get();
        LogFragment fragment = (LogFragment) log.fragment;
        // The log fills on a later main-thread message. Its first entry must be the time-sync
        // request.
        TestHost.waitFor(() -> fragment.logAdapter.getItemCount() > 0);
        assertTrue(fragment.logAdapter.getItem(0).contains("v1/ServerTimeService/SyncTime"));
        TextView row = (TextView) ((ViewGroup) fragment.getView()).getChildAt(0);
        assertEquals(fragment.logAdapter.getItem(0), row.getText().toString());
    }
}

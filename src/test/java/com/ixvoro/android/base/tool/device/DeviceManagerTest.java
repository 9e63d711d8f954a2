package com.ixvoro.android.base.tool.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

import app.LauncherActivity;
import app.login2.LoginManager2;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {

    /** The scanner commands the app has broadcast to the vendor's decoder service. */
    static List<String> commands(ShadowApplication app) {
        List<String> out = new ArrayList<>();
        for (Intent i : app.getBroadcastIntents()) {
            if ("com.eastaeon.scan_service_control_action".equals(i.getAction())) out.add(i.getStringExtra("command"));
        }
        return out;
    }

    @After
    public void noDevice() {
        // the next test's process has the model's default again, and so no scanner
        DeviceManager.instance = null;
    }

    @Test
    public void vendorScannerFollowsTheLauncherLifecycle() {
        ShadowBuild.setModel("IWRIST i9");
        // the driver is chosen once, when the manager is built: as on a fresh start of the app
        DeviceManager.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        assertEquals("RUNNERCUSPAPI/", LoginManager2.getInstance().getUrlSuffix());
        // registered on create, open to the vendor's service (another app)
        ShadowApplication.Wrapper scanner = shadowApp.getRegisteredReceivers().stream()
                .filter(w -> w.intentFilter.hasAction("com.android.receive_scan_action")).findFirst().get();
        assertEquals(Context.RECEIVER_EXPORTED, scanner.flags);
        // connected on resume: the vendor's decoder service is started
        assertEquals("com.eastaeon.scandecoderservice.ScanService", shadowApp.getNextStartedService().getComponent().getClassName());

        app.sendBroadcast(new Intent("com.eastaeon.scankey.KEY_DOWN").putExtra("keycode", 284));
        app.sendBroadcast(new Intent("com.android.receive_scan_action").putExtra("data", " SF100 "));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SF100", DeviceManager.getInstance().infoLiveData.getValue().key);
        assertEquals(List.of("startScanOneTimes"), commands(shadowApp));

        // paused: the service is let go, and the scan key starts nothing more
        launcher.pause();
        app.sendBroadcast(new Intent("com.eastaeon.scankey.KEY_DOWN").putExtra("keycode", 285));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("startScanOneTimes", "disconnect"), commands(shadowApp));

        // destroyed: unregistered, the cached scan cleared, and a late result reaches nobody
        launcher.stop().destroy();
        app.sendBroadcast(new Intent("com.android.receive_scan_action").putExtra("data", "SF200"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(DeviceManager.getInstance().infoLiveData.getValue());
    }
}

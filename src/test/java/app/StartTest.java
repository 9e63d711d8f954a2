/*
 * Checks in one test that the application from the manifest starts the kits and the launcher. The
 * running Application must be the app's own class and must be the base kit's context. A map put
 * through one cache kit must come back equal through a second kit. The launcher's title must also
 * be set.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;



import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.kit.BaseKit;
import app.kit.CacheKit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationFromManifestStartsKitsAndLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CourierApplication);
        assertSame(app, BaseKit.getInstance().getAppContext());

        Map<String, String> value = new HashMap<>();
        value.put("site", "A01");
        assertTrue(new CacheKit().put("k", value));
        // a new kit over the same database, as after a restart, reads the row back from SQLite
        Map<String, String> read = new CacheKit().get("k", new TypeToken<Map<String, String>>() {}.getType());
        // assertEquals compares the maps by content, so the read map need not be the same object.
        // The TypeToken carries the Map<String, String> type past erasure.
        assertEquals(value, read);

        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        assertEquals("Courier", launcher.getTitle().toString());
    }
}

/*
 * Tests two kits under Robolectric. The first test checks the cache's age limit, both with the
 * memory level and from SQLite alone through a second kit. The second test checks that AES under
 * the device key round-trips, and that decrypting under another password fails.
 */
package app.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KitTest {

    @Test
    public void cacheAnswersOnlyWithinItsAge() {
        // kits of their own: a shared singleton keeps the database of the first test's app
        CacheKit cache = new CacheKit();
        long now = System.currentTimeMillis();
        // The entry is stored 10 s in the past, so a 5 s limit misses it and a 60 s limit finds
        // it.
        cache.putAt("old", "v1", now - 10_000);
        assertNull(cache.get("old", String.class, 5_000));
        assertEquals("v1", cache.get("old", String.class, 60_000));
        // from SQLite, without the memory level
        CacheKit restarted = new CacheKit();
        assertNull(restarted.get("old", String.class, 5_000));
        assertEquals("v1", restarted.get("old", String.class, 60_000));
        // A maximum age of 0 returns null even for this stored entry.
        assertNull(restarted.get("old", String.class, 0));
    }

    @Test
    public void aesUnderTheDeviceKeyRoundTrips() {
        DigestKit digest = BaseKit.getInstance().getDigestKit();
        String sealed = digest.aesTransform("{\"user\":\"u1\"}", true);
        assertNotEquals("{\"user\":\"u1\"}", sealed);
        assertEquals("{\"user\":\"u1\"}", digest.aesTransform(sealed, false));
        // Decrypting with another password gives null rather than the text or an exception.
        assertNull(digest.aesTransform(sealed, "another password", false));
    }
}

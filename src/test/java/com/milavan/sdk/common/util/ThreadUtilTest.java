/*
 * Checks that a ThreadUtil chain hands the background step's return value to the ui step, and that
 * the ui step runs on the main looper, which TestHost.waitFor pumps until it has run.
 */
package com.milavan.sdk.common.util;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.TestHost;

@RunWith(RobolectricTestRunner.class)
public class ThreadUtilTest {
    @Test
    public void aUiTaskAfterAThreadTaskRunsOnTheMainThreadWithItsResult() throws Exception {
        List<Object> seen = new ArrayList<>();
        ThreadUtil.getInstance().thread(input -> "fetched").ui(input -> {
            seen.add(input);
            seen.add(Looper.myLooper() == Looper.getMainLooper());
            return null;
        }).start();
        TestHost.waitFor(() -> !seen.isEmpty());
        assertEquals(List.of("fetched", true), seen);
    }
}

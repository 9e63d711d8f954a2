/*
 * Exercises the Phoenix router and its Target urls. The first test clears the shared
 * Configuration, adds request interceptors that rewrite or abort a route key, a target interceptor
 * that edits the resolved uri, and observers for http targets and unknown routes, then applies a
 * target map parsed from JSON and routes to an activity, a web page, an aborted key and an unknown
 * uri. The other tests build Targets with a limited-time handle or page url and check which url
 * toTargetUrl gives inside and outside the time window.
 */
package com.milavan.phoenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.LauncherActivity;

@RunWith(RobolectricTestRunner.class)
public class PhoenixTest {

    @Test
    public void routeKeysOpenActivitiesAndUrlTargetsThroughTheInterceptors() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> seen = new ArrayList<>();
        Configuration conf = Phoenix.configuration();
        // The configuration is shared, so its lists are cleared to drop interceptors and observers
        // left by other setup.
        conf.requestInterceptors.clear();
        conf.targetInterceptors.clear();
        conf.httpObservers.clear();
        conf.targetNotFoundObservers.clear();
        // Rewrites the "old_home" prefix to "home" and proceeds; the next one aborts "blocked";
        // returning the chain untouched lets a request pass.
        conf.addRequestInterceptor(chain -> chain.request().toString().startsWith("old_home")
                        ? chain.proceed(Uri.parse(chain.request().toString().replace("old_home", "home"))) : chain)
                .addRequestInterceptor(chain -> chain.request().toString().startsWith("blocked") ? chain.abort() : chain)
                .addTargetInterceptor(chain -> chain.proceed(chain.request().buildUpon().appendQueryParameter("via", "router").build()))
                .addHttpTargetFoundObserver(new HttpTargetFoundObserver() {
                    @Override
                    public void onHandleURL(Context context, String url, Integer timeoutEdge) {
                        seen.add(url);
                    }
                })
                .addTargetNotFoundObserver((context, uri, extras, code) -> seen.add("not found " + uri));
        // An activity target is written as Configuration.PRE_ACTIVITY followed by the class name;
        // tab_name becomes a query parameter of the help url.
        Phoenix.apply(new TargetMapParser().fromJson("{"
                + "\"home\":{\"handle_name\":\"" + Configuration.PRE_ACTIVITY + LauncherActivity.class.getName() + "\"},"
                + "\"help\":{\"handle_name\":\"https://help.example/page\",\"tab_name\":\"faq\"},"
                + "\"blocked\":{\"handle_name\":\"https://blocked.example/\"}}"));
        assertEquals(3, Phoenix.getTargets().size());

        assertTrue(Phoenix.navigation(app, "old_home").appendQueryParameter("order_id", "7")
                .thenExtra().putBoolean("mobile_change", true).start());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getData().getQueryParameter("order_id"));
        assertEquals("router", started.getData().getQueryParameter("via"));
        assertTrue(started.getBooleanExtra("mobile_change", false));
        // The start comes from the application context, so NEW_TASK is set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // An http target starts no activity and start returns false; its url goes to the http
        // observer.
        assertFalse(Phoenix.navigation(app, "help").appendQueryParameter("lang", "zh").start());
        assertNull(Phoenix.navigation(app, "blocked").getIntent());
        assertNull(Phoenix.navigation(app, "cp://nowhere").getIntent());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Parameters come in the order tab from the map, lang from the caller, then via from the
        // target interceptor.
        assertEquals("https://help.example/page?tab=faq&lang=zh&via=router", seen.get(0));
        assertEquals("not found cp://nowhere", seen.get(1));
        // The aborted key reaches neither observer, hence exactly two entries.
        assertEquals(2, seen.size());
    }

    @Test
    public void limitedTargetHoldsOnlyInsideItsTimeWindow() {
        long now = System.currentTimeMillis();
        TargetBuilder b = new TargetBuilder().setHandleName("cp://weex").setPageUrl("https://a.example/x.js")
                .setLimitedHandleName("cp://h5").setLimitedPageUrl("https://a.example/sale");
        // Now lies inside the window, so the limited handle and page url give the url.
        assertEquals("cp://h5?url=https%3A%2F%2Fa.example%2Fsale",
                b.setStartTime(now - 1000).setEndTime(now + 60000).create().toTargetUrl());
        // The window has not opened yet, so the regular handle and page are used.
        assertEquals("cp://weex?url=https%3A%2F%2Fa.example%2Fx.js",
                b.setStartTime(now + 60000).setEndTime(now + 120000).create().toTargetUrl());
        // With the end at Target.DEFAULT_TIME the limited values are not used.
        assertEquals("cp://weex?url=https%3A%2F%2Fa.example%2Fx.js",
                b.setStartTime(now - 1000).setEndTime(Target.DEFAULT_TIME).create().toTargetUrl());
    }

    @Test
    public void limitedPageWithoutItsOwnHandleKeepsTheRegularHandle() {
        long now = System.currentTimeMillis();
        Target target = new TargetBuilder().setHandleName("cp://h5").setPageUrl("https://a.example/x")
                .setLimitedPageUrl("https://a.example/sale").setStartTime(now - 1000).setEndTime(now + 60000).create();
        // No limited handle is set, so the regular handle carries the limited page url.
        assertEquals("cp://h5?url=https%3A%2F%2Fa.example%2Fsale", target.toTargetUrl());
    }
}

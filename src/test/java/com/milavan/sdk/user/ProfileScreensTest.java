package com.milavan.sdk.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.milavan.sdk.user.profile.activity.PersonCenterActivity;
import com.milavan.sdk.user.profile.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings, person centre and person info against the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest extends AccountTestBase {

    /** the auto-work switch saves through Volley; a refused save puts the switch back */
    @Test
    public void autoWorkToggle() {
        SettingsActivity settings = open(SettingsActivity.class, null);
        CheckBox box = settings.findViewById(R.id.checkbox);
        assertTrue(box.isChecked());
        box.performClick();
        await(() -> !account.autoWork && !account.name.isEmpty() && com.milavan.sdk.common.util.PreferencesUtils.getBoolean("auto_work", true) == false);
        assertFalse(box.isChecked());

        account.userId = "someone-else"; // the gateway no longer knows this courier
        box.performClick();
        await(() -> toasted("快递员不存在"));
        assertFalse(box.isChecked());
        assertFalse(account.autoWork);
    }

    /** the person centre shows the gateway's profile; the dispatch-area dialog only for a courier without an area */
    @Test
    public void personCentre() {
        account.wallet = "12.50";
        account.dispatchArea = "A1";
        PersonCenterActivity centre = open(PersonCenterActivity.class, null);
        await(() -> texts(centre.getWindow().getDecorView()).contains("12.50元"));
        assertEquals("", dialogText());

        account.dispatchArea = null;
        PersonCenterActivity again = open(PersonCenterActivity.class, null);
        await(() -> dialogText().contains("请设置派送区域"));
        assertTrue(texts(again.getWindow().getDecorView()).contains("使用指南与帮助"));
    }
}

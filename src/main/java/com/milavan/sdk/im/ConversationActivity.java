/*
 * Hosts the message-center screen. If the IM engine initialised, it registers the foreground
 * listener on the application and places a CourierSessionFragment, with IS_SHOW_HEAD false, into
 * the content container. Each resume sets the title and re-initialises channel topics, and a back
 * press records a statistics hit after the default handling.
 */
package com.milavan.sdk.im;

import android.os.Bundle;

import com.milavan.android.log.CNLog;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.user.R;
import com.milavan.wireless.im.IMServiceEngine;

public class ConversationActivity extends ToolbarActivity {

    @Override
    public int getLayoutResource() {
        return R.layout.activity_conversation;
    }

    @Override
    public String getPageName() {
        return "Page_CustomerInteraction_MessageCenter";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CNStatisticHelper.customHit("Page_CustomerInteraction_MessageCenter",
                "Page_CustomerInteraction_MessageCenter-return");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a working engine the page closes itself before any listener or fragment is set
        // up, so nothing below runs.
        if (!IMServiceEngine.isInitSuccess()) {
            finish();
            CNLog.e("IM_CONVERSATION_PAGE", "enter conversation page error");
            return;
        }
        ForegroundListener.register(getApplication());

        CourierSessionFragment courierSessionFragment = new CourierSessionFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_SHOW_HEAD", false);
        courierSessionFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_content, courierSessionFragment)
                .commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle("消息中心");
        try {
            // Any throwable from topic initialisation is swallowed, so a failure here cannot break
            // the resume.
            IMServiceEngine.getInstance().getChannelModule().initTopics();
        } catch (Throwable ignored) {
        }
    }

}

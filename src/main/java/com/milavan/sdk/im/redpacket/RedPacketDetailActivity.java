/*
 * Shows an opened red packet in an OpenedRedPacketFragment built from the "red_packet" extra, with
 * a visible toolbar, a back arrow and a fixed title. As a click listener, it opens the
 * "im_red_packet_records" route through Phoenix and passes the sender's avatar and nickname as
 * extras.
 */
package com.milavan.sdk.im.redpacket;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.user.R;
import com.milavan.wireless.im.ui.packet.OpenedRedPacketFragment;
import com.milavan.wireless.im.ui.packet.model.RedPacketViewModel;

public class RedPacketDetailActivity extends ToolbarActivity implements View.OnClickListener {
    public static final String TAG = "PICKUP_RED_PACKET";
    public RedPacketViewModel model;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getToolbar() != null) {
            getToolbar().setVisibility(View.VISIBLE);
            getToolbar().setNavigationIcon(R.drawable.im_red_packet_arrow);
        }
        // The model is kept in a field because onClick reads the sender fields from it later.
        model =(RedPacketViewModel) getIntent().getExtras().getSerializable("red_packet");
        getSupportFragmentManager().beginTransaction().replace(R.id.contentId,OpenedRedPacketFragment.newInstance(model),TAG).commit();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.im_detail_red_packet;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle("感谢红包");
    }

    @Override
    public void onClick(View v) {
        // A missing model or empty field becomes "", so both extras are always non-null strings.
        String avatar = model != null && !TextUtils.isEmpty(model.getAvatarUrl()) ? model.getAvatarUrl() : "";

        String nickName = model != null && !TextUtils.isEmpty(model.getRedPacketSenderName()) ? model.getRedPacketSenderName() : "";

        Phoenix.navigation(this, "im_red_packet_records")
                .thenExtra().putString("avatar", avatar).putString("nick", nickName).start();
    }
}

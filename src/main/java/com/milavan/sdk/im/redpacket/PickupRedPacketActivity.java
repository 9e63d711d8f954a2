/*
 * Shows an unopened red packet in an UnopenedRedPacketFragment built from the "red_packet" extra,
 * and acts as that fragment's open and cancel listener. When the user opens the packet, onOpen
 * starts a PickupRedPacket request for the packet's cluster and sender ids. A non-null result is
 * copied into a new RedPacketViewModel and shown in RedPacketDetailActivity, and this activity
 * then finishes. On error the fragment's callback gets false, the error is logged and passed to
 * the API exception handler, and the activity finishes. Every request started is kept in a shared
 * list, so cancel and destroy can both reach it.
 */
package com.milavan.sdk.im.redpacket;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.milavan.sdk.im.redpacket.rpc.detail.RedPacketReceiveDetailVo;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Queryable;
import com.milavan.wireless.im.ui.packet.UnopenedRedPacketFragment;
import com.milavan.wireless.im.ui.packet.model.RedPacketViewModel;

import flow.core.ErrorListener;
import flow.func.EndConsumer;

import java.util.ArrayList;
import java.util.List;

public class PickupRedPacketActivity extends FragmentActivity implements UnopenedRedPacketFragment.OnOpenRedPacketListener {

    public static final String TAG = "PICKUP_RED_PACKET";

    /**
     * Collects each request started by onOpen; entries are never removed, so cancelPickups calls
     * cancel on every request ever started here, finished or not.
     */
    public List<PickupRedPacket> list = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_pickup_red_packet);
        // The launching Intent must carry extras with a serializable RedPacketViewModel under
        // "red_packet", the same key gotoHadOpenPage uses when it starts the detail screen.
        final UnopenedRedPacketFragment fragment = UnopenedRedPacketFragment.newInstace((RedPacketViewModel) getIntent().getExtras().getSerializable("red_packet"));
        fragment.setOnOpenRedPacketListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.contentId, fragment, TAG).commit();
    }

    @Override
    public void onCancel() {
        // Cancels before finish; onDestroy calls cancelPickups again, so each request can get
        // cancel twice.
        cancelPickups();
        finish();
    }

    @Override
    protected void onDestroy() {
        cancelPickups();
        super.onDestroy();
    }

    private void cancelPickups() {
        Queryable.each(list, new Action<PickupRedPacket>() {
            @Override
            public void done(PickupRedPacket pickupRedPacket) {
                pickupRedPacket.cancel();
            }
        });
    }

    @Override
    public void onOpen(RedPacketViewModel model, final Action<Boolean> callback) {
        // Each open attempt builds a new request, so two taps add two entries to list and start
        // two calls.
        PickupRedPacket packet = new PickupRedPacket(model.getClusterId(), model.getSenderId());
        list.add(packet);
        packet.setOnErrorListener(new ErrorListener() {
            @Override
            public void onError(Throwable t) {
                // The callback is optional; when it is given, any failure reports false.
                if (callback != null) {
                    callback.done(false);
                }
                IMServiceEngine.getInstance().getLog().e(TAG, "pick up red error", t);
                ApiHandler.createExceptionHandler(true).handleException(t);
                // Every failed pickup closes this screen after the error has been handed off.
                PickupRedPacketActivity.this.finish();
            }
        });

        packet.setOnSuccessListener(new EndConsumer<RedPacketReceiveDetailVo>() {
            @Override
            public void end(RedPacketReceiveDetailVo redPacketReceiveDetailVo) {
                if (callback != null) {
                    // A null detail reports false to the callback, but unlike the error path it
                    // leaves the activity open and starts no detail screen.
                    callback.done(redPacketReceiveDetailVo != null);
                }

                if (redPacketReceiveDetailVo != null) {
                    gotoHadOpenPage(redPacketReceiveDetailVo);
                }
            }
        });
        packet.execute();
    }

    /**
     * Copies only sender photo, amount, sender name, memo (as tip) and status from the server
     * detail, then passes them under "red_packet" so RedPacketDetailActivity reads the same type
     * this screen was started with; finish drops this screen from the back stack.
     */
    private void gotoHadOpenPage(RedPacketReceiveDetailVo model) {
        RedPacketViewModel viewModel = new RedPacketViewModel();
        viewModel.setAvatarUrl(model.getSender_photo());
        viewModel.setAmount(model.getAmount());
        viewModel.setRedPacketSenderName(model.getSender_name());
        viewModel.setTip(model.getMemo());
        viewModel.setStatus(model.getStatus());
        Bundle bundle = new Bundle();
        bundle.putSerializable("red_packet", viewModel);
        Intent intent = new Intent(this, RedPacketDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }
}

/*
 * Handles a tap on a red packet message. onClick reads the cluster id from the message content and
 * the author from the message, runs a CheckRedPacket for them, and on success opens either the
 * pick-up screen or the detail screen depending on the flow value of the result. The pick-up
 * callback gets true only when the result carries a model and false on any error. Every started
 * check is kept in a list so onCancel can cancel them all.
 */
package com.milavan.sdk.im.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.milavan.sdk.im.redpacket.rpc.FlowRedPacketDetail;
import com.milavan.sdk.im.redpacket.rpc.detail.RedPacketReceiveDetailVo;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.creator.RedPacketMessageContent;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Queryable;
import com.milavan.wireless.im.ui.packet.model.RedPacketViewModel;
import com.milavan.wireless.im.ui.viewholder.RedPacketViewHolder;

import flow.core.ErrorListener;
import flow.func.EndConsumer;

import java.util.ArrayList;
import java.util.List;

public class OnRedPacketMessageClickHandler implements RedPacketViewHolder.OnRedPacketClickListener {

    /**
     * May be null; both navigation methods then skip starting a screen.
     */
    public Activity activity;

    /**
     * Each check started by onClick is added here and never removed, so onCancel reaches every one
     * started during this handler's life.
     */
    public List<CheckRedPacket> list;

    /**
     * Holds the author of the message whose check most recently completed. It is used as the
     * fallback for avatar and name when the response leaves them empty.
     */
    public Contact messageAuthor;

    public OnRedPacketMessageClickHandler(Activity activity){
        this.list = new ArrayList<>();
        this.activity = activity;
    }

    @Override
    public void onClick(Message message, final Action<Boolean> pickUpCallback) {

        RedPacketMessageContent customRedPacketMessageContent = message.getMessageContent(RedPacketMessageContent.class);
        final long senderId = message.getAuthorUserId();
        final long clusterId = customRedPacketMessageContent.getClusterId();
        final Contact author = message.getAuthor();

        CheckRedPacket check = new CheckRedPacket(clusterId,senderId);
        list.add(check);
        check.setOnErrorListener(pickUpError(pickUpCallback));
        check.setOnSuccessListener(new EndConsumer<FlowRedPacketDetail>() {
            @Override
            public void end(FlowRedPacketDetail res) {

                if(pickUpCallback != null) {
                    // A result without a model, as the default branch of the check gives, reports
                    // false and opens nothing.
                    pickUpCallback.done(res.getModel() != null);
                }

                if(res.getModel() != null) {
                    // Set only when a screen is about to open, so a later click that ends without
                    // a model leaves the previous author in place.
                    messageAuthor = author;
                    // Flow 1 and 0 are the CAN_PICK_UP and HAD_PICK_UP values CheckRedPacket
                    // writes into the result.
                    if (res.getFlow() == 1) {
                        //该红包可以拆处理
                        gotoUnOpenPage(clusterId, senderId, res.getModel());
                    } else if (res.getFlow() == 0) {
                        //跳转红包详情
                        gotoHadOpenPage(res.getModel());
                    }
                }
            }
        });
        check.execute();
    }

    @Override
    public void onCancel() {
        Queryable.each(list, new Action<CheckRedPacket>() {
            @Override
            public void done(CheckRedPacket redPacket) {
                redPacket.cancel();
            }
        });
    }

    /**
     * Used for any failure of the check chain: the callback gets false and the error goes to the
     * shared exception handler.
     */
    private ErrorListener pickUpError(final Action<Boolean> pickUpCallback) {
        return new ErrorListener() {
            @Override
            public void onError(Throwable e) {
                if(pickUpCallback != null) {
                    pickUpCallback.done(false);
                }

                ApiHandler.createExceptionHandler(true).handleException(e);
            }
        };
    }

    /**
     * Opens PickupRedPacketActivity. Avatar and name each prefer the response value when
     * non-empty, else the author's value when non-empty, else stay unset; the view model also
     * carries sender and cluster ids so that screen can act on the packet. It travels as a
     * Serializable extra under the key red_packet.
     */
    private void gotoUnOpenPage(long clusterId, long senderId, RedPacketReceiveDetailVo res) {
        if(activity != null) {
            RedPacketViewModel viewModel = new RedPacketViewModel();

            if(!TextUtils.isEmpty(res.getSender_photo())){
                viewModel.setAvatarUrl(res.getSender_photo());
            }else if(messageAuthor != null && !TextUtils.isEmpty(messageAuthor.getUserAvatar())) {
                viewModel.setAvatarUrl(messageAuthor.getUserAvatar());
            }

            if(!TextUtils.isEmpty(res.getSender_name())){
                viewModel.setRedPacketSenderName(res.getSender_name());
            }else if(messageAuthor != null && !TextUtils.isEmpty(messageAuthor.getUserNick())) {
                viewModel.setRedPacketSenderName(messageAuthor.getUserNick());
            }

            viewModel.setAmount(res.getAmount());
            viewModel.setTip(res.getMemo());
            viewModel.setSenderId(senderId);
            viewModel.setClusterId(clusterId);

            Bundle args = new Bundle();
            args.putSerializable("red_packet", viewModel);

            Intent intent = new Intent(activity, PickupRedPacketActivity.class);
            intent.putExtras(args);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens RedPacketDetailActivity with the same avatar and name fallback as gotoUnOpenPage and
     * the same red_packet key, adding the packet status but no ids.
     */
    private void gotoHadOpenPage(RedPacketReceiveDetailVo res) {

        if(activity != null) {
            RedPacketViewModel viewModel = new RedPacketViewModel();

            if(!TextUtils.isEmpty(res.getSender_photo())){
                viewModel.setAvatarUrl(res.getSender_photo());
            }else if(messageAuthor != null && !TextUtils.isEmpty(messageAuthor.getUserAvatar())) {
                viewModel.setAvatarUrl(messageAuthor.getUserAvatar());
            }

            if(!TextUtils.isEmpty(res.getSender_name())){
                viewModel.setRedPacketSenderName(res.getSender_name());
            }else if(messageAuthor != null && !TextUtils.isEmpty(messageAuthor.getUserNick())) {
                viewModel.setRedPacketSenderName(messageAuthor.getUserNick());
            }

            viewModel.setStatus(res.getStatus());
            viewModel.setAmount(res.getAmount());
            viewModel.setTip(res.getMemo());

            Bundle args = new Bundle();
            args.putSerializable("red_packet", viewModel);

            Intent intent = new Intent(activity, RedPacketDetailActivity.class);
            intent.putExtras(args);
            activity.startActivity(intent);
        }
    }
}

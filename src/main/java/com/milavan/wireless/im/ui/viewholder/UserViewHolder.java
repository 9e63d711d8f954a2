/*
 * Row holder for a message written by a user. inflateStub shows the left or right side of the
 * shared row layout according to viewDirection, finds that side's nick, avatar and status views,
 * and lets the subclass fill the content stub. bindData then fills those views and hands over to
 * bindModel for the bubble. inflateStub must therefore run before bindData, and a row keeps one
 * direction for its life.
 */
package com.milavan.wireless.im.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.sdk.user.R;
import com.milavan.wireless.adapter.img.IImageAdapter;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.module.monitor.SwitchModule;
import com.milavan.wireless.im.ui.MessageReSendProxy;
import com.milavan.wireless.im.ui.support.ModuleRegister;

/**
 * A message written by a user: avatar and nick, the bubble (filled by the subclass into the left
 * or right stub), and for own messages the send status, where a failed one is sent again on tap.
 */
public abstract class UserViewHolder extends MessageViewHolder {

    public enum ViewDirection {
        Left, Right
    }

    public final View parentView;
    public final ViewDirection viewDirection;
    public final MessageReSendProxy reSender;
    public TextView nickView;
    public ImageView avatarView;
    public TextView statusView;

    public UserViewHolder(View baseLayout, ViewDirection viewDirection, MessageReSendProxy reSender) {
        super(baseLayout);
        this.parentView = baseLayout;
        this.viewDirection = viewDirection;
        this.reSender = reSender;
    }

    public abstract void bindModel(Message message);

    public abstract void inflateLeftView(View view, ViewStub contentViewStub);

    public abstract void inflateRightView(View view, ViewStub contentViewStub);

    @Override
    public void inflateStub() {
        boolean left = viewDirection == ViewDirection.Left;
        // Only the chosen side is made visible; the other side's views are never looked up, so
        // their visibility stays as the layout sets it.
        View side = parentView.findViewById(left ? R.id.left_content_layout : R.id.right_content_layout);
        side.setVisibility(View.VISIBLE);
        nickView = side.findViewById(R.id.im_nick);
        avatarView = side.findViewById(R.id.im_avatar);
        statusView = side.findViewById(R.id.im_status);
        ViewStub stub = side.findViewById(R.id.im_content_stub);
        if (left) {
            inflateLeftView(side, stub);
        } else {
            inflateRightView(side, stub);
        }
    }

    @Override
    public void bindData(final Message message) {
        // Nick and avatar are cleared first, so a recycled row does not keep the previous author's
        // name or picture when the new message has no author or avatar.
        nickView.setText(null);
        avatarView.setImageDrawable(null);
        if (message.getAuthor() != null) {
            nickView.setText(message.getAuthor().getUserNick());
            IImageAdapter images = ModuleRegister.get(IImageAdapter.class);
            if (images != null && !TextUtils.isEmpty(message.getAuthor().getUserAvatar())) {
                images.load(avatarView, message.getAuthor().getUserAvatar());
            }
        }
        // A side's layout may lack the status view; findViewById then gave null, and the status is
        // skipped.
        if (statusView != null) {
            statusView.setText(statusText(message));
            // Only a failed message with a resend proxy gets a click handler. Every other status
            // sets null, which removes a handler left from a message shown earlier in this row.
            statusView.setOnClickListener(message.getStatus() != MessageStatus.SEND_FAILED || reSender == null ? null
                    : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reSender.reSend(message);
                }
            });
        }
        bindModel(message);
    }

    private static String statusText(Message message) {
        // Statuses not listed here, and read messages when the switch module is missing or says
        // not to show read state, get no text.
        switch (message.getStatus()) {
            case SENDING:
                return "发送中";
            case SEND_FAILED:
                return "发送失败，点击重发";
            case READ:
                SwitchModule switches = IMServiceEngine.getInstance().getSwitchModule();
                return switches != null && switches.isMessageReadShow(false) ? "已读" : "";
            case REVOKED:
                return "已撤回";
            default:
                return "";
        }
    }
}

/*
 * Produces an SmsTemplateViewHolder for each view it is given, passing along the direction and
 * resend proxy fixed when the creator was built, so each direction needs its own creator.
 */
package com.milavan.sdk.im.template;

import android.view.View;

import com.milavan.wireless.im.ui.MessageReSendProxy;
import com.milavan.wireless.im.ui.viewholder.MessageViewHolder;
import com.milavan.wireless.im.ui.viewholder.UserViewHolder;
import com.milavan.wireless.im.ui.viewholder.ViewHolderCreator;

public class SmsTemplateViewHolderCreator implements ViewHolderCreator {

    public UserViewHolder.ViewDirection direction;

    public MessageReSendProxy reSend;

    public SmsTemplateViewHolderCreator(UserViewHolder.ViewDirection direction, MessageReSendProxy reSend) {
        this.direction = direction;
        this.reSend = reSend;
    }

    @Override
    public MessageViewHolder create(View convertView) {
        return new SmsTemplateViewHolder(convertView, direction, reSend);
    }
}

/*
 * Renders a template chat message as a text bubble. inflateLeftView or inflateRightView loads the
 * left or right text layout into the stub, keeps its TextView and looks up the surrounding content
 * layout. bindModel then copies the message content's text into that TextView.
 */
package com.milavan.sdk.im.template;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.milavan.sdk.user.R;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.ui.MessageReSendProxy;
import com.milavan.wireless.im.ui.viewholder.UserViewHolder;

public class SmsTemplateViewHolder extends UserViewHolder {

    public TextView contentTextView;

    public View contentLayout;

    public SmsTemplateViewHolder(View baseLayout, ViewDirection viewDirection, MessageReSendProxy reSender) {
        super(baseLayout, viewDirection, reSender);
    }


    @Override
    public void bindModel(Message message) {
        // One of the inflate methods must have run first, since contentTextView is assigned only
        // there.
        SmsTemplateMessageContent content = (SmsTemplateMessageContent) message.getMessageContent(SmsTemplateMessageContent.class);

        this.contentTextView.setText(content.getText());

    }

    @Override
    public void inflateLeftView(View view, ViewStub contentViewStub) {
        contentViewStub.setLayoutResource(R.layout.im_message_text_left);
        // The cast requires the stub's layout to have a TextView as its root.
        this.contentTextView = (TextView) contentViewStub.inflate();

        this.contentLayout = parentView.findViewById(R.id.left_content_layout);
    }

    @Override
    public void inflateRightView(View view, ViewStub contentViewStub) {
        contentViewStub.setLayoutResource(R.layout.im_message_text_right);
        this.contentTextView = (TextView) contentViewStub.inflate();

        this.contentLayout = parentView.findViewById(R.id.right_content_layout);

    }
}

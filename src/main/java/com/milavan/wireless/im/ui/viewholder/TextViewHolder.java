/*
 * A text bubble for both sides: the inflate hooks pick the left or right layout for the stub, and
 * binding shows the message's text content. Other holders extend it and reuse textView.
 */
package com.milavan.wireless.im.ui.viewholder;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.milavan.sdk.user.R;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.creator.TextMessageContent;
import com.milavan.wireless.im.ui.MessageReSendProxy;

/**
 * A text bubble; also the row of any type the chat has no holder for, which shows the raw
 * content.
 */
public class TextViewHolder extends UserViewHolder {
    public TextView textView;

    public TextViewHolder(View baseLayout, ViewDirection viewDirection, MessageReSendProxy reSender) {
        super(baseLayout, viewDirection, reSender);
    }

    @Override
    public void bindModel(Message message) {
        TextMessageContent content = message.getMessageContent(TextMessageContent.class);
        // When the message has no text content, or its text is null, the raw message content is
        // shown instead.
        textView.setText(content != null && content.getText() != null ? content.getText() : message.getContent());
    }

    @Override
    public void inflateLeftView(View view, ViewStub contentViewStub) {
        contentViewStub.setLayoutResource(R.layout.im_message_text_left);
        // The inflated layout's root must be a TextView. It becomes textView, which bindModel
        // needs, so inflateStub has to run before any bind.
        textView = (TextView) contentViewStub.inflate();
    }

    @Override
    public void inflateRightView(View view, ViewStub contentViewStub) {
        contentViewStub.setLayoutResource(R.layout.im_message_text_right);
        textView = (TextView) contentViewStub.inflate();
    }
}

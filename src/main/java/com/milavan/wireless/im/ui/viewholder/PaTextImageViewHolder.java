/*
 * Shows a public-account card as text in the inherited text bubble, with title and summary on two
 * lines. Taps are forwarded, together with the bound message, to a listener field.
 */
package com.milavan.wireless.im.ui.viewholder;

import android.view.View;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.creator.PaTextImageMsgContent;
import com.milavan.wireless.im.ui.MessageReSendProxy;

/**
 * A public-account card: its title and summary; a tap goes to the click listener.
 */
public class PaTextImageViewHolder extends TextViewHolder {

    public interface PaTextImageOnClickListener {
        void onClick(Message message);
    }

    public PaTextImageOnClickListener onClickListener;

    public PaTextImageViewHolder(View baseLayout, ViewDirection viewDirection, MessageReSendProxy reSender) {
        super(baseLayout, viewDirection, reSender);
    }

    public void setOnClickListener(PaTextImageOnClickListener listener) {
        this.onClickListener = listener;
    }

    @Override
    public void bindModel(final Message message) {
        PaTextImageMsgContent content = message.getMessageContent(PaTextImageMsgContent.class);
        if (content != null) {
            // Without a summary only the title shows. With one, the title and summary are joined
            // by a line break, so "Sale" and "Today only" give "Sale\nToday only". Missing content
            // clears the text.
            textView.setText(content.getSummary() == null ? content.getTitle() : content.getTitle() + "\n" + content.getSummary());
        } else {
            textView.setText("");
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still receives the
                // tap.
                if (onClickListener != null) {
                    onClickListener.onClick(message);
                }
            }
        });
    }
}

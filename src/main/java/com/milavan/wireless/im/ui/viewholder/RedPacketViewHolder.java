/*
 * A red packet bubble showing "[红包]" and the packet's memo. Each bind first calls the listener's
 * onCancel, so a recycled row drops whatever was pending for its previous message, and then
 * re-enables the text view. A tap disables the bubble and passes the message and a callback to the
 * listener. The callback re-enables the bubble on the UI thread, whatever the result.
 */
package com.milavan.wireless.im.ui.viewholder;

import android.view.View;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.creator.RedPacketMessageContent;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.ui.MessageReSendProxy;

/**
 * A red packet bubble; a tap hands the message to the click listener, which answers whether the
 * packet could be opened. The listener is cancelled when the row is recycled for another message.
 */
public class RedPacketViewHolder extends TextViewHolder {

    public interface OnRedPacketClickListener {
        void onClick(Message message, Action<Boolean> pickUpCallback);

        void onCancel();
    }

    public OnRedPacketClickListener listener;

    public RedPacketViewHolder(View baseLayout, ViewDirection viewDirection, MessageReSendProxy reSender) {
        super(baseLayout, viewDirection, reSender);
    }

    public void setOnRedPacketClickListener(OnRedPacketClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindModel(final Message message) {
        if (listener != null) {
            listener.onCancel();
        }
        textView.setEnabled(true);
        RedPacketMessageContent content = message.getMessageContent(RedPacketMessageContent.class);
        // With no content or no memo, only the prefix and its trailing space are shown.
        textView.setText("[红包] " + (content != null && content.getMemo() != null ? content.getMemo() : ""));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                textView.setEnabled(false);
                listener.onClick(message, new Action<Boolean>() {
                    @Override
                    public void done(Boolean opened) {
                        // The callback may come from another thread, so the re-enable is posted to
                        // the view's thread. It acts on the view, not the message, so a late
                        // answer also re-enables a row that was rebound since.
                        textView.post(new Runnable() {
                            @Override
                            public void run() {
                                textView.setEnabled(true);
                            }
                        });
                    }
                });
            }
        });
    }
}

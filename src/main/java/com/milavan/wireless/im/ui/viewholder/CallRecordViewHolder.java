/*
 * A text bubble whose text view, after the normal text binding, gets the recall listener as its
 * click handler.
 */
package com.milavan.wireless.im.ui.viewholder;

import android.view.View;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.ui.MessageReSendProxy;

/**
 * A call record; a tap on it calls back through the recall listener.
 */
public class CallRecordViewHolder extends TextViewHolder {
    public View.OnClickListener recallListener;

    public CallRecordViewHolder(View baseLayout, ViewDirection viewDirection, MessageReSendProxy reSender) {
        super(baseLayout, viewDirection, reSender);
    }

    public void setRecallListener(View.OnClickListener listener) {
        this.recallListener = listener;
    }

    @Override
    public void bindModel(Message message) {
        super.bindModel(message);
        // The handler is set on every bind, so a listener changed later takes effect at the next
        // bind; a null listener removes the click handler.
        textView.setOnClickListener(recallListener);
    }
}

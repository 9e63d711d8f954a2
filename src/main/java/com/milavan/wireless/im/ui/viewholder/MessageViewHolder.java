package com.milavan.wireless.im.ui.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.milavan.wireless.im.message.Message;

/**
 * A chat row. inflateStub runs once when the row is made, bindData for each message shown in it.
 */
public abstract class MessageViewHolder extends RecyclerView.ViewHolder {

    public MessageViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(Message message);

    public abstract void inflateStub();
}

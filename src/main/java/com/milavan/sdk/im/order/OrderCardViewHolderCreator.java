/*
 * Factory that wraps each given item view in a new OrderCardViewHolder.
 */
package com.milavan.sdk.im.order;

import android.view.View;

import com.milavan.wireless.im.ui.viewholder.MessageViewHolder;
import com.milavan.wireless.im.ui.viewholder.ViewHolderCreator;

public class OrderCardViewHolderCreator implements ViewHolderCreator {

    @Override
    public MessageViewHolder create(View itemView) {
        return new OrderCardViewHolder(itemView);
    }
}

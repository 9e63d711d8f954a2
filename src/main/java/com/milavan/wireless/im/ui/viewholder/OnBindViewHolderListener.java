package com.milavan.wireless.im.ui.viewholder;

import com.milavan.wireless.im.message.Message;

/**
 * Sees each message before and after it is bound to its row; beforeBind's result is bound.
 */
public interface OnBindViewHolderListener {
    Message beforeBind(Message message);

    Message afterBind(Message message);
}

package com.milavan.wireless.im.ui.viewholder;

import android.view.View;

public interface ViewHolderCreator {
    /**
     * A holder for a new row made from the chat's item layout.
     */
    MessageViewHolder create(View convertView);
}

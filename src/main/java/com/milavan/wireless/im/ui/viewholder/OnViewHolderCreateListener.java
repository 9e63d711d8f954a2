/*
 * Callback that receives a newly made chat row holder.
 */
package com.milavan.wireless.im.ui.viewholder;

public interface OnViewHolderCreateListener {
    void onCreate(MessageViewHolder viewHolder);
}

/*
 * Callback that receives the unread count of each listed conversation in one list.
 */
package com.milavan.wireless.im.conversation;

import java.util.List;

public interface UnreadCountChangeDetailListener {
    void onChange(List<UnreadCountConversation> list);
}

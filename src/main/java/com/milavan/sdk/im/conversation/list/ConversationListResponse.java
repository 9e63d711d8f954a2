/*
 * Turns the conversation.list answer into the IM engine's Conversation objects. getConversations
 * maps each ConversationDto in turn. The id, type and unread count carry over, and a Contact peer
 * is built from receiver_id, title and mobile. A present last_message goes through
 * MsgLoadResponse, so it is converted the same way a loaded message is.
 */
package com.milavan.sdk.im.conversation.list;

import com.milavan.sdk.im.load.MessageDto;
import com.milavan.sdk.im.load.MsgLoadResponse;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.support.Func;
import com.milavan.wireless.im.support.Queryable;

import java.util.Collections;
import java.util.List;

public class ConversationListResponse {

    public List<ConversationDto> conversation_list;

    /**
     * One conversation as conversation.list returns it: its peer (or its title) and its last message.
     */
    public static class ConversationDto {
        public long conversation_id;
        public String conversation_type;
        public String title;
        public long receiver_id;
        public String mobile;
        public int unread_count;
        public MessageDto last_message;
    }

    public List<Conversation> getConversations() {
        return Queryable.each(conversation_list, new Func<ConversationDto, Conversation>() {
            @Override
            public Conversation map(ConversationDto dto) {
                Conversation conversation = new Conversation(dto.conversation_id);
                conversation.setConversationType(dto.conversation_type);
                Contact peer = new Contact();
                peer.setUserId(dto.receiver_id);
                // The conversation's title is used as the peer's nickname.
                peer.setUserNick(dto.title);
                peer.setMobile(dto.mobile);
                conversation.setPeer(peer);
                conversation.setUnreadCount(dto.unread_count);
                // A conversation without a last message keeps none. Otherwise the DTO is wrapped
                // in a one-element list, and the single converted message at index 0 is taken back
                // out.
                if (dto.last_message != null) {
                    MsgLoadResponse last = new MsgLoadResponse();
                    last.setMessage_list(Collections.singletonList(dto.last_message));
                    conversation.setLastMessage(last.getMessages().get(0));
                }
                return conversation;
            }
        });
    }
}

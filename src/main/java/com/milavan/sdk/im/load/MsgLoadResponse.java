/*
 * One page of messages from the message-load call, with next_index and end describing where the
 * page stops. getMessages turns each MessageDto into a Message by copying its fields one by one
 * and building an author Contact, with status and type values going through
 * MessageStatus.construct and MessageType.construct.
 */
package com.milavan.sdk.im.load;

import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.support.Func;
import com.milavan.wireless.im.support.Queryable;

import java.util.List;

public class MsgLoadResponse {

    /**
     * getMessages does not read next_index or end, and TopMessageLoadRPC passes only the messages
     * on.
     */
    public long next_index;

    public boolean end;

    public List<MessageDto> message_list;

    public List<MessageDto> getMessage_list() {
        return message_list;
    }
    public List<Message> getMessages(){
        // The mapper builds a fresh Message per DTO each time it runs, so edits to returned
        // messages do not change message_list.
        return Queryable.each(message_list, new Func<MessageDto, Message>() {
            @Override
            public Message map(MessageDto dto) {
                Message m = new Message();
                m.setGmtCreate(dto.gmt_create);
                m.setContent(dto.msg_content);
                m.setExtend(dto.msg_ext_content);
                m.setMsgId(dto.msg_id);
                m.setMsgSender(dto.msg_sender);
                m.setStatus(MessageStatus.construct(dto.msg_status));
                m.setMsgType(MessageType.construct(dto.msg_type));
                m.setLocalUniqueKey(dto.msg_unique_key);
                m.setAuthorUserId(dto.sender_id);
                m.setSessionId(dto.session_id);
                // The DTO's user_id becomes the receiver, while sender_id becomes the author.
                m.setReceiverUserId(dto.user_id);
                m.setSendStrategy(dto.send_strategy);
                // The author Contact takes its id from sender_id and its nick from sender_nick.
                Contact author = new Contact();
                author.setUserId(dto.sender_id);
                author.setUserNick(dto.sender_nick);
                m.setAuthor(author);
                return m;
            }
        });
    }

    public long getNext_index() {
        return next_index;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public void setMessage_list(List<MessageDto> message_list) {
        this.message_list = message_list;
    }

    public void setNext_index(long next_index) {
        this.next_index = next_index;
    }


}

/*
 * Plain holder whose snake_case fields mirror the msg.load JSON keys. ConversationListResponse
 * also uses it for a conversation's last message.
 */
package com.milavan.sdk.im.load;

/**
 * One message as msg.load returns it.
 */
public class MessageDto {
    public long msg_id;
    public String msg_unique_key;
    public String msg_type;
    public String msg_content;
    public String msg_ext_content;
    public int msg_status;
    public boolean msg_sender;
    public long sender_id;
    public String sender_nick;
    public long session_id;
    public long user_id;
    public int send_strategy;
    public long gmt_create;
}

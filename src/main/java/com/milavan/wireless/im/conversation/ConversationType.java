package com.milavan.wireless.im.conversation;

/**
 * The kinds of conversation, known by the text the server and links carry.
 */
public enum ConversationType {
    P2P("p2p"),
    Feedback("feedback"),
    TT_BATCH_ASSISTANT("tt_batch_assistant"),
    PublicAccount("public_account"),
    WorkNotify("work_notify"),
    Group("group");

    private final String text;

    ConversationType(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * The type of this text, or null when it names none.
     */
    public static ConversationType construct(String text) {
        for (ConversationType type : values()) {
            if (type.text.equals(text)) {
                return type;
            }
        }
        return null;
    }

    public static boolean isValid(ConversationType type) {
        return type != null;
    }
}

package com.milavan.wireless.im.message;

/**
 * A message's type, known by its text. The engine's own types are constants; a host adds its
 * own with new MessageType(text). Two types with the same text are equal.
 */
public class MessageType {
    public static final MessageType TEXT = new MessageType("text");
    public static final MessageType NAVIGATION = new MessageType("navigation");
    public static final MessageType RED_PACKET = new MessageType("red_packet");
    public static final MessageType PA_TEXT_IMAGE = new MessageType("pa_text_image");
    public static final MessageType CALL_RECORD = new MessageType("call_record");

    private final String text;

    public MessageType(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * The type of this text; null or empty text gives TEXT.
     */
    public static MessageType construct(String text) {
        if (text == null || text.isEmpty()) {
            return TEXT;
        }
        return new MessageType(text);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MessageType && text.equals(((MessageType) o).text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        return text;
    }
}

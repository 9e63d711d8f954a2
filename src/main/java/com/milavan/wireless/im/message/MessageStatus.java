package com.milavan.wireless.im.message;

public enum MessageStatus {
    SENDING(0), SEND_SUCCESS(1), SEND_FAILED(2), READ(3), REVOKED(4);

    private final int code;

    MessageStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * The status of a server code; an unknown code counts as sent.
     */
    public static MessageStatus construct(int code) {
        for (MessageStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return SEND_SUCCESS;
    }
}

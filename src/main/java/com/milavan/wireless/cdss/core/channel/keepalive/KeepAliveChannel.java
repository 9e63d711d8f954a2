package com.milavan.wireless.cdss.core.channel.keepalive;

/**
 * The app's upstream channel for sync data (e.g. over the push connection).
 */
public abstract class KeepAliveChannel {

    public abstract void rrpcResponse(String requestId, String data);

    public abstract void sendData(String data, String ackId, String... params);

    public abstract void setKeepAliveChannelProcessor(KeepAliveChannelProcessor processor);

    /** The id a send goes under: the ack id, then each parameter, joined by "|". */
    public String genDataId(String ackId, String[] params) {
        StringBuilder id = new StringBuilder(String.valueOf(ackId));
        if (params != null) {
            for (String param : params) {
                id.append('|').append(param);
            }
        }
        return id.toString();
    }
}

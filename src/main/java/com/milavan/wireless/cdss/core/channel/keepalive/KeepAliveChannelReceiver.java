package com.milavan.wireless.cdss.core.channel.keepalive;

/**
 * The app's downstream side: hands what the server sends to the processor.
 */
public interface KeepAliveChannelReceiver {
    void setKeepAliveChannelProcessor(KeepAliveChannelProcessor processor);
}

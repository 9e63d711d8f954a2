/*
 * Keeps one shared KeepAliveChannelProcessor in a single instance and wires each channel or
 * receiver set here to it. Upstream sends and downstream data therefore meet in the same pending
 * map and topic updates. A new channel or receiver replaces the stored one, but the processor
 * stays the same.
 */
package com.milavan.wireless.cdss;

import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannel;
import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannelProcessor;
import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannelReceiver;

/**
 * Joins the app's keep-alive channel (upstream) and receiver (downstream) to one processor.
 */
public class DoradoBuilder {
    private static final DoradoBuilder INSTANCE = new DoradoBuilder();

    public final KeepAliveChannelProcessor processor = new KeepAliveChannelProcessor();
    public KeepAliveChannel channel;
    public KeepAliveChannelReceiver receiver;

    public static DoradoBuilder getInstance() {
        return INSTANCE;
    }

    public DoradoBuilder setKeepAliveChannel(KeepAliveChannel channel) {
        this.channel = channel;
        // Runs on every set, so a replacement channel is wired to the same processor.
        channel.setKeepAliveChannelProcessor(processor);
        return this;
    }

    public DoradoBuilder setKeepAliveChannelReceiver(KeepAliveChannelReceiver receiver) {
        this.receiver = receiver;
        receiver.setKeepAliveChannelProcessor(processor);
        return this;
    }
}

package com.milavan.wireless.im.message.rpc;

public interface MessageLoaderRPC {
    /**
     * Loads up to count messages of a session, starting at startIndex (0: the latest).
     */
    void load(long sessionId, long startIndex, int count, LoadRPCListener listener);
}

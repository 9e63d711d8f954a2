package com.milavan.sdk.common.base.adapter;

/**
 * A list whose items come page by page from the network through its NetworkLoader.
 */
public interface NetworkDataSource {

    /** The loader of this list's pages; called while the list is being constructed. */
    NetworkLoader getNetworkLoader();

    /** Starts loading the next page; false when no request was started. */
    boolean loadNext();

    boolean isLoading();

    boolean isEnd();

    void retry();
}

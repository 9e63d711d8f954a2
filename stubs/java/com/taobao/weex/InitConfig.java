// Stand-in for Weex's engine configuration (adapters the host hands to the engine).
package com.taobao.weex;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.adapter.IWXUserTrackAdapter;

/**
 * Holds only two adapters; Weex's config also takes others, such as HTTP.
 */
public class InitConfig {
    public IWXImgLoaderAdapter imgAdapter;
    public IWXUserTrackAdapter utAdapter;

    public static class Builder {
        private final InitConfig config = new InitConfig();

        public Builder setImgAdapter(IWXImgLoaderAdapter adapter) {
            config.imgAdapter = adapter;
            return this;
        }

        public Builder setUtAdapter(IWXUserTrackAdapter adapter) {
            config.utAdapter = adapter;
            return this;
        }

        public InitConfig build() {
            return config;
        }
    }
}

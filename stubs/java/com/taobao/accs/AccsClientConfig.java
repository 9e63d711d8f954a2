// Stand-in for the ACCS push SDK's AccsClientConfig: a client's app key, auto code, hosts and tag.
package com.taobao.accs;

public class AccsClientConfig {
    public String appKey;
    public String autoCode;
    public int configEnv;
    public int inappPubKey;
    public int channelPubKey;
    public String inappHost;
    public String channelHost;
    public boolean autoUnit;
    public String tag;

    public String getTag() {
        return tag;
    }

    public static class Builder {
        private final AccsClientConfig config = new AccsClientConfig();

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setAutoCode(String autoCode) {
            config.autoCode = autoCode;
            return this;
        }

        public Builder setConfigEnv(int env) {
            config.configEnv = env;
            return this;
        }

        public Builder setInappPubKey(int key) {
            config.inappPubKey = key;
            return this;
        }

        public Builder setChannelPubKey(int key) {
            config.channelPubKey = key;
            return this;
        }

        public Builder setInappHost(String host) {
            config.inappHost = host;
            return this;
        }

        public Builder setChannelHost(String host) {
            config.channelHost = host;
            return this;
        }

        public Builder setAutoUnit(boolean autoUnit) {
            config.autoUnit = autoUnit;
            return this;
        }

        public Builder setTag(String tag) {
            config.tag = tag;
            return this;
        }

        /** An app key is required, as the channel is opened under it. */
        public AccsClientConfig build() throws AccsException {
            if (config.appKey == null || config.appKey.isEmpty()) {
                throw new AccsException("appKey is empty");
            }
            if (config.tag == null) {
                config.tag = config.appKey;
            }
            return config;
        }
    }
}

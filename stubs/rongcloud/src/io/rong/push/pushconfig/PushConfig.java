// Stand-in for the RongCloud push SDK (io.rong.push.pushconfig.PushConfig): which makers' push services are on, with
// their app ids and keys.
package io.rong.push.pushconfig;

public class PushConfig {
    private String miAppId, miAppKey, oppoAppKey, oppoAppSecret, appKey;
    private boolean hwPush, vivoPush;

    public static class Builder {
        private final PushConfig config = new PushConfig();

        public Builder enableMiPush(String appId, String appKey) {
            config.miAppId = appId;
            config.miAppKey = appKey;
            return this;
        }

        public Builder enableHWPush(boolean enable) {
            config.hwPush = enable;
            return this;
        }

        public Builder enableOppoPush(String appKey, String appSecret) {
            config.oppoAppKey = appKey;
            config.oppoAppSecret = appSecret;
            return this;
        }

        public Builder enableVivoPush(boolean enable) {
            config.vivoPush = enable;
            return this;
        }

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public PushConfig build() {
            return config;
        }
    }

    public String getAppKey() {
        return appKey;
    }
}

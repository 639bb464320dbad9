// Stands in for Kuaishou's SdkConfig (com.kwad.sdk.api): the SDK's settings.
package com.kwad.sdk.api;

public class SdkConfig {
    public final String appId;

    private SdkConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Ignored in this stub, as is debug.
         */
        public Builder showNotification(boolean b) {
            return this;
        }

        public Builder debug(boolean b) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(appId);
        }
    }
}

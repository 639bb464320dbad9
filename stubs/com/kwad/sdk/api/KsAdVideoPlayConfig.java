// Stands in for Kuaishou's KsAdVideoPlayConfig (com.kwad.sdk.api): how a feed ad's video plays.
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {
    public static class Builder {
        public Builder videoSoundEnable(boolean b) {
            return this;
        }

        public Builder dataFlowAutoStart(boolean b) {
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig();
        }
    }
}

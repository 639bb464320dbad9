// Stands in for Kuaishou's KsVideoPlayConfig (com.kwad.sdk.api): how a full-screen video ad plays.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    public static class Builder {
        public Builder showLandscape(boolean b) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}

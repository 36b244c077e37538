// Stand-in for the NGA ad SDK's configuration.
package cn.sirius.nga.config;

public class NGAdConfig {
    public static class Builder {
        /**
         * Both setters ignore their argument here, unlike the SDK, which keeps them in the config.
         */
        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setCustomController(NGCustomController controller) {
            return this;
        }

        public NGAdConfig build() {
            return new NGAdConfig();
        }
    }
}

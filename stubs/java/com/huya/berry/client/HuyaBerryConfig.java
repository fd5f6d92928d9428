/*
 * Stand-in for the HuYa berry game SDK (com.huya.berry, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelHuYa calls.
 */
package com.huya.berry.client;

public class HuyaBerryConfig {
    String gameId = "";
    String loginClientId = "";
    String loginClientSecret = "";
    String payAppId = "";
    boolean debugMode;
    boolean payDebugMode;
    boolean landscapeMode;
    boolean canTouristLogin;
    boolean showSwitchCount;

    public static class Builder {
        private final HuyaBerryConfig config = new HuyaBerryConfig();

        public Builder gameId(String value) {
            config.gameId = value;
            return this;
        }

        public Builder loginClientID(String value) {
            config.loginClientId = value;
            return this;
        }

        public Builder loginClientSecret(String value) {
            config.loginClientSecret = value;
            return this;
        }

        public Builder debugMode(boolean value) {
            config.debugMode = value;
            return this;
        }

        public Builder payAppId(String value) {
            config.payAppId = value;
            return this;
        }

        public Builder payDebugMode(boolean value) {
            config.payDebugMode = value;
            return this;
        }

        public Builder landscapeMode(boolean value) {
            config.landscapeMode = value;
            return this;
        }

        public Builder isCanTourisLogin(boolean value) {
            config.canTouristLogin = value;
            return this;
        }

        public Builder isShowSwitchCountInGameCenter(boolean value) {
            config.showSwitchCount = value;
            return this;
        }

        public HuyaBerryConfig build() {
            return config;
        }
    }
}

/*
 * Stand-in for the 4399 operate SDK (cn.m4399.operate, a vendor sign-in and billing service that
 * no registry serves): only what TKOnlineChannel4399 calls.
 */
package cn.m4399.operate;

import android.content.Context;

public class OperateConfig {
    String gameKey = "";
    int orientation;

    public enum PopLogoStyle {
        POPLOGOSTYLE_ONE
    }

    public enum PopWinPosition {
        POS_LEFT
    }

    public static class Builder {
        private final OperateConfig config = new OperateConfig();

        public Builder(Context context) {
        }

        public Builder setGameKey(String value) {
            config.gameKey = value;
            return this;
        }

        public Builder setDebugEnabled(boolean value) {
            return this;
        }

        public Builder setOrientation(int value) {
            config.orientation = value;
            return this;
        }

        public Builder setSupportExcess(boolean value) {
            return this;
        }

        public Builder setPopLogoStyle(PopLogoStyle value) {
            return this;
        }

        public Builder setPopWinPosition(PopWinPosition value) {
            return this;
        }

        public Builder compatNotch(boolean value) {
            return this;
        }

        public OperateConfig build() {
            return config;
        }
    }
}

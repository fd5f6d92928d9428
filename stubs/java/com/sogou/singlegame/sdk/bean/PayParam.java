/*
 * Stand-in for the SoGou single-game SDK (com.sogou.singlegame.sdk, a vendor billing service that no
 * registry serves): only what TKOfflineChannelSoGou calls.
 */
package com.sogou.singlegame.sdk.bean;

public class PayParam {
    private int amount;
    private String appData;

    public int getAmount() {
        return amount;
    }

    public String getAppData() {
        return appData;
    }

    public static class Builder {
        private final PayParam param = new PayParam();

        public Builder setAmount(int amount) {
            param.amount = amount;
            return this;
        }

        public Builder setAppData(String appData) {
            param.appData = appData;
            return this;
        }

        public Builder setCurrency(String currency) {
            return this;
        }

        public Builder setProductName(String productName) {
            return this;
        }

        public Builder setRate(float rate) {
            return this;
        }

        public PayParam build() {
            return param;
        }
    }
}

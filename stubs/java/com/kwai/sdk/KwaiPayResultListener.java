/*
 * Stand-in for the Kwai game SDK (com.kwai.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelKuaiShou calls.
 */
package com.kwai.sdk;

public interface KwaiPayResultListener {
    void onPaySucceed(DataSucceed data);

    void onPayFailed(DataFailed data);

    class DataSucceed {
        public String orderId;

        public DataSucceed(String orderId) {
            this.orderId = orderId;
        }
    }

    class DataFailed {
        public int errcode;
        public String msg;

        public DataFailed(int errcode, String msg) {
            this.errcode = errcode;
            this.msg = msg;
        }
    }
}

/*
 * Stand-in for the 233 game SDK (com.meta.android.mpg, a vendor sign-in and billing service that
 * no registry serves): only what TKOnlineChannel233 calls.
 */
package com.meta.android.mpg.payment.model;

/** The order the game hands to pay; the stand-in reads none of it. */
public class PayInfo {
    public static class Builder {
        private final PayInfo info = new PayInfo();

        public Builder setCpOrderId(String value) {
            return this;
        }

        public Builder setProductCode(String value) {
            return this;
        }

        public Builder setProductName(String value) {
            return this;
        }

        public Builder setPrice(int value) {
            return this;
        }

        public Builder setProductCount(int value) {
            return this;
        }

        public Builder setCpExtra(String value) {
            return this;
        }

        public PayInfo build() {
            return info;
        }
    }
}

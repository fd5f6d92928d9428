/*
 * Stand-in for the 233 game SDK (com.meta.android.mpg, a vendor sign-in and billing service that
 * no registry serves): only what TKOnlineChannel233 calls.
 */
package com.meta.android.mpg.payment.model;

public class PayInfo {
    private String cpOrderId;
    private String productCode;
    private String productName;
    private int price;
    private int productCount;
    private String cpExtra;

    @Override
    public String toString() {
        return "PayInfo{cpOrderId=" + cpOrderId + ", productCode=" + productCode + ", productName=" + productName
                + ", price=" + price + ", productCount=" + productCount + ", cpExtra=" + cpExtra + "}";
    }

    public static class Builder {
        private final PayInfo info = new PayInfo();

        public Builder setCpOrderId(String value) {
            info.cpOrderId = value;
            return this;
        }

        public Builder setProductCode(String value) {
            info.productCode = value;
            return this;
        }

        public Builder setProductName(String value) {
            info.productName = value;
            return this;
        }

        public Builder setPrice(int value) {
            info.price = value;
            return this;
        }

        public Builder setProductCount(int value) {
            info.productCount = value;
            return this;
        }

        public Builder setCpExtra(String value) {
            info.cpExtra = value;
            return this;
        }

        public PayInfo build() {
            return info;
        }
    }
}

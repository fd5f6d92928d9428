/*
 * Stand-in for the HuLuXia game SDK (com.huluxia.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelHuLuXia calls.
 */
package com.huluxia.sdk.pay;

import com.huluxia.sdk.framework.base.ResultCode;

public class PayCode extends ResultCode {
    public PayCode(int value) {
        super(value);
    }
}

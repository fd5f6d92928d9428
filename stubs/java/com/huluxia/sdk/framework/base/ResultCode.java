/*
 * Stand-in for the HuLuXia game SDK (com.huluxia.sdk, a vendor sign-in and billing service that no
 * registry serves): what its LoginCode and PayCode results share.
 */
package com.huluxia.sdk.framework.base;

/** A result the SDK sends: SUCC, CANCLE, or another (failure) code. */
public class ResultCode {
    public static final int SUCC = 0;
    public static final int CANCLE = -1;
    private final Code code;

    protected ResultCode(int value) {
        code = new Code(value);
    }

    public Code getCode() {
        return code;
    }

    public boolean isSucc() {
        return code.value == SUCC;
    }

    public boolean isCancle() {
        return code.value == CANCLE;
    }

    public static class Code {
        private final int value;

        Code(int value) {
            this.value = value;
        }

        public int Value() {
            return value;
        }
    }
}

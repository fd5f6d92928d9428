/*
 * Stand-in for the LuDaShi game SDK (com.ludashi.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelLuDaShi calls.
 */
package com.ludashi.sdk;

/** Every result of the SDK; its error code is 1 for success, 0 for cancelled, -1 or -2 for failure. */
public class Response {
    private final int errorCode;

    public Response(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public static class InitializeResponse extends Response {
        public InitializeResponse(int errorCode) {
            super(errorCode);
        }
    }

    /** The user logged out (or switched account) in the SDK's own screens, or the game asked for it. */
    public static class LogOutResponse extends Response {
        public LogOutResponse(int errorCode) {
            super(errorCode);
        }
    }

    /** The user finished the SDK's real-name screen. */
    public static class RealNameResponse extends Response {
        public RealNameResponse(int errorCode) {
            super(errorCode);
        }
    }

    public static class LoginResponse extends Response {
        private final String fid;
        private final String token;

        public LoginResponse(int errorCode, String fid, String token) {
            super(errorCode);
            this.fid = fid;
            this.token = token;
        }

        public String getToken() {
            return token;
        }

        public String getFid() {
            return fid;
        }

        public boolean getAdult() {
            return true;
        }

        public boolean getGuest() {
            return false;
        }
    }

    public static class RechargeResponse extends Response {
        private final String orderId;

        public RechargeResponse(int errorCode, String orderId) {
            super(errorCode);
            this.orderId = orderId;
        }

        public String getOrderId() {
            return orderId;
        }
    }
}

/*
 * Stand-in for the ByteDance union game SDK (com.bytedance.ttgame.tob, a vendor sign-in and billing
 * service that no registry serves): only what TKOnlineChannelToutiao, TKOnlineChannelDouyinZB and
 * TKOnlineChannelMMYu call.
 */
package com.bytedance.ttgame.tob.optional.union.api.account;

public class UserInfoResult {
    public int code;
    public String message;
    public Data data;

    public UserInfoResult(int code, String message, Data data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static class Data {
        private final String token;
        private final ExtraData extraData;

        public Data(String token, ExtraData extraData) {
            this.token = token;
            this.extraData = extraData;
        }

        public String getToken() {
            return token;
        }

        public ExtraData getExtraData() {
            return extraData;
        }
    }

    public static class ExtraData {
        private final long userId;
        private final String nickname;

        public ExtraData(long userId, String nickname) {
            this.userId = userId;
            this.nickname = nickname;
        }

        public long getUserId() {
            return userId;
        }

        public String getNickname() {
            return nickname;
        }

        /** 0: a regular account. */
        public int getUserType() {
            return 0;
        }
    }
}

/*
 * Stand-in for the UnionPay channel SDK (pay.winner.cn.paylibrary.utils, a vendor sign-in and billing
 * service that no registry serves): only what TKOnlineChannelYinLian calls.
 */
package pay.winner.cn.paylibrary.utils;

public interface LoginCallBack {
    void LoginSucceed(String data);
    void LoginFailure();
    void LoginSwitch();
}

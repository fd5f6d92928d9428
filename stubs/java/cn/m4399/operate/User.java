/*
 * Stand-in for the 4399 operate SDK (cn.m4399.operate, a vendor sign-in and billing service that
 * no registry serves): only what TKOnlineChannel4399 calls.
 */
package cn.m4399.operate;

public class User {
    private final String uid;
    private final String state;

    User(String uid, String state) {
        this.uid = uid;
        this.state = state;
    }

    public String getUid() {
        return uid;
    }

    public String getState() {
        return state;
    }
}

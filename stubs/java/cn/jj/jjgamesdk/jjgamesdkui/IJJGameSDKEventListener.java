/*
 * Stand-in for the event listener interface of the JJ game SDK (cn.jj.jjgamesdk.jjgamesdkui, the
 * official channel's own sign-in, pay and account SDK, which is not in this tree): the SDK reports
 * every result through it; TKOnlineChannelRalleVia implements it.
 */
package cn.jj.jjgamesdk.jjgamesdkui;

public interface IJJGameSDKEventListener {
    void onMsgResp(int type, int errCode, String result);
}

/*
 * Moves kernel callbacks from any thread onto the main thread. Each On* method packs its arguments
 * into a Message for a Handler bound to the Context's main Looper, and handCB later unpacks it and
 * calls the single registered EventListen. Connection events carry the connect type boxed in obj.
 * Message events carry the protocol type in arg1, the error code in arg2 and the decoded text in
 * obj, and pass through notifyMsgDeal, which may rewrite the error code first.
 */
package com.lorvario.op.opk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class KernelNotify {
    private static final String TAG = "KernelNotify";

    /**
     * Every method of this listener is called on the main thread by handCB.
     */
    public interface EventListen{
        void  connectSuccessEvent(int connectType); //连接成功

        void connectExceededRetryCountEvent(int connectType); //连接超过重试次数

        void timeoutEvent(int connectType); //连接超时

        void disconnectEvent(int connectType); //断开连接

        void messageResp(int protocolType,int errcode,String message); //消息响应
    }

    private static final int MSG_NOTIFY_CONNECT_SUCCESS = 0;

    private  static final int MSG_NOTIFY_CONNECT_EXCEEDED_RETRY_COUNT = 1;

    private  static final int MSG_NOTIFY_TIMEOUT = 2;

    private static final int MSG_NOTIFY_DISCONNECT = 3;

    /**
     * setEventListen can replace this listener but never clear it. Until one is set, events are
     * dropped on the main thread.
     */
    private EventListen mEventListen = null;

    private static final int MSG_NOTIFY_MSG = 4;

    //转义返回码判断开关
    private boolean needConvertRespCode = true;

    public KernelNotify(Context context){
        // Field initializers run before this body, including handCB and the handler = null
        // initializer. So handCB is already non-null here, and this assignment is not overwritten
        // afterwards.
        handler = new Handler(context.getMainLooper(),handCB);
    }

    public void  OnNotifyMsg(int protocolType,int errcode,byte[] responebuf) {
        String message;
        if (null != responebuf) {
            // Decodes with the platform default charset, which on Android is UTF-8.
            message = new String(responebuf);
            handler.sendMessage(handler.obtainMessage(MSG_NOTIFY_MSG, protocolType, errcode, message));
        } else {
            // A null buffer becomes an empty string, so listeners never receive a null message.
            message = new String();
            handler.sendMessage(handler.obtainMessage(MSG_NOTIFY_MSG, protocolType, errcode, message));
        }
    }

    private void notifyMsgDeal(int protocolType,int errcode,String responebuf) {
        if (needConvertRespCode) {
            // Any nonzero code below 1000 becomes 1001, negatives included. For example, 12 and -1
            // both reach the listener as 1001, while 0 and 1500 pass through unchanged.
            if (errcode != 0 && errcode < 1000) {
                Log.e(TAG, "notifyMsgDeal trans errCode:" + errcode + ", protocolType:" + protocolType);
                errcode = 1001;
            }
        }
        if(mEventListen == null){
            return ;
        }
        mEventListen.messageResp(protocolType, errcode, responebuf);
    }

    public void OnNotifyConnectExceededRetryCount(final int connectType) {
        handler.sendMessage(handler.obtainMessage(MSG_NOTIFY_CONNECT_EXCEEDED_RETRY_COUNT, connectType));
    }

    public void OnNotifyConnectSuccess(final int connectType) {
        handler.sendMessage(handler.obtainMessage(MSG_NOTIFY_CONNECT_SUCCESS, connectType));
    }

    public void OnNotifyDisconnect(final int connectType)  {
        handler.sendMessage(handler.obtainMessage(MSG_NOTIFY_DISCONNECT, connectType));
    }

    public void OnNotifyTimeout(final int connectType) {
        handler.sendMessage(handler.obtainMessage(MSG_NOTIFY_TIMEOUT, connectType));
    }

    /**
     * One-way switch: nothing in this class sets the flag back to true, so after this call every
     * errcode reaches listeners as received.
     */
    public void disableConvertRespCode() {
        this.needConvertRespCode = false;
    }

    public void setEventListen(EventListen  eventListen){
        if(eventListen == null){
            return ;
        }
        this.mEventListen  = eventListen;
    }

    /**
     * Assigned only in the constructor. Because it posts to the main looper, the On* methods may
     * be called from any thread.
     */
    private Handler handler = null;  //用来在主GUI线程中回调MessageHandler

    private Handler.Callback handCB = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch(msg.what){
                case MSG_NOTIFY_CONNECT_SUCCESS:
                {
                    if(mEventListen == null){
                        return false;
                    }
                    // obtainMessage(what, obj) autoboxed connectType into obj, and this cast
                    // unboxes it.
                    mEventListen.connectSuccessEvent((Integer)msg.obj);
                }break;

                case MSG_NOTIFY_CONNECT_EXCEEDED_RETRY_COUNT:
                {
                    if(mEventListen == null){
                        return false;
                    }
                    mEventListen.connectExceededRetryCountEvent((Integer)msg.obj);
                }break;

                case MSG_NOTIFY_TIMEOUT:
                {
                    if(mEventListen == null){
                        return false;
                    }
                    mEventListen.timeoutEvent((Integer)msg.obj);
                }break;

                case MSG_NOTIFY_DISCONNECT:
                {
                    if(mEventListen == null){
                        return false;
                    }
                    mEventListen.disconnectEvent((Integer)msg.obj);


                }break;
                case MSG_NOTIFY_MSG:
                {
                    // No null check on the listener is needed here because notifyMsgDeal performs
                    // it after converting the code.
                    notifyMsgDeal(msg.arg1, msg.arg2, (String) msg.obj);
                }
            }
            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing for a plain Handler.
            return false;
        }
    };
}

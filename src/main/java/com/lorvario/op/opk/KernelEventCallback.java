/*
 * Receives the KernelEvent callbacks and passes each one, unchanged and on the calling thread, to
 * a single KernelNotify. While no KernelNotify is set, each callback only writes an info-level log
 * line and the event is lost.
 */
package com.lorvario.op.opk;

import android.util.Log;

public class KernelEventCallback implements KernelEvent{
    private static final String	TAG = "KernelEventCallback";

    /**
     * Set only by setKernelNotify with a non-null value. Passing null keeps the current target
     * rather than clearing it.
     */
    private KernelNotify mKernelNotify = null;

    public KernelEventCallback(){
    }

    public void setKernelNotify(KernelNotify kerNotify){
        if(kerNotify != null){
            mKernelNotify = kerNotify;
        }else{
            Log.i(TAG,"KernelEventCallback:setKernelNotify kerNotify == null");
        }
    }

    /**
     * Call setKernelNotify before handing this object to KernelInterface.setSDKNotifyInterface.
     * Events that arrive earlier are only logged.
     */
    public void OnNotifyConnectSuccess(final int connectType) {
        if(mKernelNotify != null){
            mKernelNotify.OnNotifyConnectSuccess(connectType);
        }else{
            Log.i(TAG,"KernelEventCallback:OnNotifyConnectSuccess mKernelNotify == null");
        }
    }

    public void OnNotifyConnectExceededRetryCount(final int connectType) {
        if(mKernelNotify != null){
            mKernelNotify.OnNotifyConnectExceededRetryCount(connectType);
        }else{
            Log.i(TAG,"KernelEventCallback:OnNotifyConnectExceededRetryCount mKernelNotify == null");
        }
    }

    public void OnNotifyTimeout(final int connectType) {
        if(mKernelNotify != null){
            mKernelNotify.OnNotifyTimeout(connectType);
        }else{
            Log.i(TAG,"KernelEventCallback:OnNotifyTimeout mKernelNotify == null");
        }

    }

    public void OnNotifyDisconnect(final int connectType) {
        if(mKernelNotify != null){
            mKernelNotify.OnNotifyDisconnect(connectType);
        }else{
            Log.i(TAG,"KernelEventCallback:OnNotifyDisconnect mKernelNotify == null");
        }
    }

    public void OnNotifyMsg(int protocolType,int errcode,byte[] responebuf) {
        if(mKernelNotify != null){
            mKernelNotify.OnNotifyMsg(protocolType, errcode, responebuf);
        }else{
            Log.i(TAG,"KernelEventCallback:OnNotifyMsg mKernelNotify == null");
        }
    }
}

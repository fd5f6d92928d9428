/*
 * Tracks network connectivity by registering one shared receiver for connectivity-change
 * broadcasts and telling listeners only when the connected state flips. The static methods lazily
 * create the single instance, keep listeners inside it, and register or unregister it with a
 * Context. Unregistering also drops every listener and the instance itself. Each broadcast reduces
 * the network to 0 or 1 via getNetworkState, and checkTempNetState compares that with the last
 * known value. The first broadcast after creation only records a baseline, so listeners hear
 * nothing until a later broadcast reports a different value.
 */
package cn.jj.sdkcomcore.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NetStateChangeReceiver extends BroadcastReceiver{

    /**
     * Single shared receiver; created on demand by initInstance and set back to null by
     * unregisterReceiver, so listeners added after that go into a fresh instance.
     */
    static NetStateChangeReceiver mInstance;
    List<INetStateListener> mListenerList = null;
    static boolean isReceiverRegistered = false;
    static final String TAG = "NetStateChangeReceiver";

    /**
     * Last state passed on to listeners: -1 before any broadcast, otherwise 0 (not connected) or 1
     * (connected) as computed by getNetworkState.
     */
    int mNetState = -1;
    int mNetStateTemp = -1;

    NetStateChangeReceiver() {
        //Nothing to do
        
    }

    private static void initInstance() {
        if (mInstance == null) {
            mInstance = new NetStateChangeReceiver();
                           
        }
    }

    public static void addListener(INetStateListener listener) {
        if (listener == null) {
            return;
        }
        initInstance();
        if (mInstance.mListenerList == null) {
            mInstance.mListenerList = new ArrayList<INetStateListener>();
        }
        mInstance.mListenerList.add(listener);
    }

    public static void removeListener(INetStateListener listener) {
        if (listener == null) {
            return;
        }
        if (mInstance != null && mInstance.mListenerList != null) {
            mInstance.mListenerList.remove(listener);
        }
    }

    public static void removeAllListener() {
        if (mInstance != null && mInstance.mListenerList != null) {
            mInstance.mListenerList.clear();
            mInstance.mListenerList = null;

        }
    }

    public static void registerReceiver(Context context) {
        // The static flag stops the same instance from being registered twice with the system.
        if (context != null && !isReceiverRegistered) {
            initInstance();

            // 构造广播消息
            IntentFilter mFilter = new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(mInstance, mFilter);
            isReceiverRegistered = true;
        }
    }

    public static void unregisterReceiver(Context context) {
        if (context == null) {
            return ;
        }

        if (mInstance != null && isReceiverRegistered) {
            context.unregisterReceiver(mInstance);
            // Listeners are cleared together with the receiver, so callers must add them again
            // after registering anew.
            removeAllListener();
            mInstance = null;
            isReceiverRegistered = false;

        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction()!= null) {
            if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Log.e(TAG, "onReceive network state change ");
                mNetStateTemp = getNetworkState(context);
                checkTempNetState();
            }
        }
    }
    
    /**
     * Returns 1 only when the active network is connected and is Wi-Fi or mobile; any other type,
     * no active network or no ConnectivityManager gives 0.
     */
    public static int getNetworkState(Context context) {
        // 获得网络连接服务
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connManager) {
            return 0;
        }
        NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            int nType = activeNetInfo.getType();
            if ((nType == ConnectivityManager.TYPE_WIFI)
                    || (nType == ConnectivityManager.TYPE_MOBILE)) {
                return 1;
            }
        }
        
        return 0;
    }
    
    /**
     * Example: -1 then broadcast 0 just stores 0; 0 then 0 returns quietly; 0 then 1 stores 1 and
     * calls onState(true) on each listener in the order added.
     */
    private void checkTempNetState() {
        if (-1 == mNetState) {
            // 第一次
            mNetState = mNetStateTemp;
            return;
        }
        if (mNetStateTemp == mNetState) {
            return;
        }

        mNetState = mNetStateTemp;

        if (mListenerList != null) {
            for (INetStateListener listener : mListenerList) {
                listener.onState(1 == mNetState);
            }
        }

    }
    
    public interface INetStateListener {
        public abstract void onState(boolean isConnected);
    }
    
}

/*
 * Stand-in for the 360 game SDK (com.qihoo.gamecenter.sdk, a vendor sign-in and billing service that
 * no registry serves): only what TKMergedChannel360 calls.
 */
package com.qihoo.gamecenter.sdk.protocols;

import android.content.Context;

public class CPCallBackMgr {
    public interface MatrixCallBack {
        void execute(Context context, int functionCode, String functionParams);
    }
}

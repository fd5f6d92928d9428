/*
 * Stand-in for the 233 game SDK (com.meta.android.mpg, a vendor sign-in and billing service that
 * no registry serves): only what TKOnlineChannel233 calls.
 */
package com.meta.android.mpg.account.callback;

import com.meta.android.mpg.account.model.RealNameResult;

public interface RealNameAuthenticationCallback {
    void realNameAuthenticationResult(RealNameResult result);
}

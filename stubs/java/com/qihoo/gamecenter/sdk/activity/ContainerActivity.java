/*
 * Stand-in for the 360 game SDK (com.qihoo.gamecenter.sdk, a vendor sign-in and billing service that
 * no registry serves): only what TKMergedChannel360 calls.
 */
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

/** The SDK's page host that the channel's intents name; the stand-in answers without opening it. */
public class ContainerActivity extends Activity {
}

/*
 * Stand-in for the Unity engine's player activity (outside code, not served): the game's engine
 * host. It is a plain Activity, so OpenSDKActivity's lifecycle relay runs under the host.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}

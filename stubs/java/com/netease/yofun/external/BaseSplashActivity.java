/*
 * Stand-in for the MuMu (yofun) game SDK (com.netease.yofun.external, a vendor sign-in and billing
 * service that no registry serves): only what TKOnlineChannelMuMu and MumuWelcomeActivity call.
 */
package com.netease.yofun.external;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import standin.StandIn;

/** Shows the vendor's splash (a plain coloured screen here), then hands over through onSplashEnd. */
public abstract class BaseSplashActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View splash = new View(this);
        splash.setBackgroundColor(Color.rgb(0x2a, 0x7f, 0x62));
        setContentView(splash);
        StandIn.later(this::onSplashEnd);
    }

    public abstract void onSplashEnd();

    public abstract void onQuit();
}

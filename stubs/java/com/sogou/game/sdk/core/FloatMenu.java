/*
 * Stand-in for the SoGou game SDK (com.sogou.game, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelSoGou calls.
 */
package com.sogou.game.sdk.core;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The floating menu button: a small labelled view over the game's window, tagged
 * "sogou_float_menu". Tapping it switches the account (the menu's account page).
 */
public class FloatMenu {
    private final TextView button;

    public FloatMenu(Activity activity, View.OnClickListener switchAccount) {
        button = new TextView(activity);
        button.setText("搜狗 切换账号");
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.rgb(0xF0, 0x6E, 0x1E));
        button.setPadding(16, 8, 16, 8);
        button.setTag("sogou_float_menu");
        button.setVisibility(View.GONE);
        button.setOnClickListener(switchAccount);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(button,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    public void show() {
        button.setVisibility(View.VISIBLE);
    }

    public void hide() {
        button.setVisibility(View.GONE);
    }

    public void release() {
        if (button.getParent() != null) {
            ((ViewGroup) button.getParent()).removeView(button);
        }
    }
}

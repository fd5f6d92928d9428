/*
 * Stand-in for the SoGou single-game SDK (com.sogou.singlegame.sdk, a vendor billing service that no
 * registry serves): only what TKOfflineChannelSoGou calls.
 */
package com.sogou.singlegame.sdk.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The floating menu button: a small labelled view over the game's window, tagged "sogou_float_menu". */
public class FloatMenu {
    private final TextView button;

    public FloatMenu(Activity activity) {
        button = new TextView(activity);
        button.setText("搜狗");
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.rgb(0xF0, 0x6E, 0x1E));
        button.setPadding(16, 8, 16, 8);
        button.setTag("sogou_float_menu");
        button.setVisibility(View.GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(button,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    public void show() {
        button.setVisibility(View.VISIBLE);
    }

    public void hide() {
        button.setVisibility(View.GONE);
    }
}

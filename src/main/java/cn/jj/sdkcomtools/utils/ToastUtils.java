/*
 * Wraps Toast creation for a string resource or text. showS and showL fix the short or long
 * duration, the gravity overloads position the toast with optional offsets, and the layout
 * overload shows a custom inflated view whose TextView gets the text.
 */
package cn.jj.sdkcomtools.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast管理
 */
public class ToastUtils {
    /**
     * These mirror the Toast and Gravity constants but are not final, so they can be reassigned.
     */
    public static int SHORT = Toast.LENGTH_SHORT;
    public static int LONG = Toast.LENGTH_LONG;
    public static int TOP = Gravity.TOP;
    public static int CENTER = Gravity.CENTER;
    public static int BOTTOM = Gravity.BOTTOM;

    public static void showS(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showS(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showL(Context context, int resId) {
        show(context, resId, Toast.LENGTH_LONG);
    }

    public static void showL(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void show(Context context, int resId, int duration) {

        // resId must name a string resource.
        Toast.makeText(context, resId, duration).show();
    }

    public static void show(Context context, CharSequence text, int duration) {

        Toast.makeText(context, text, duration).show();
    }

    public static void show(Context context, int resId, int duration, int gravity) {

        // Positions at the given gravity with zero x and y offsets.
        show(context, resId, duration, gravity, 0, 0);
    }

    public static void show(Context context, CharSequence text, int duration, int gravity) {

        show(context, text, duration, gravity, 0, 0);
    }

    public static void show(Context context, int resId, int duration, int gravity, int xOffset, int yOffset) {

        Toast toast = Toast.makeText(context, resId, duration);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();

    }

    public static void show(Context context, CharSequence text, int duration, int gravity, int xOffset, int yOffset) {

        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();

    }

    /**
     * layoutId is inflated with no parent, and tvId must name a TextView inside it. Any failure,
     * such as a missing view or a wrong type, is caught and printed, and no toast is shown.
     */
    public static void show(Context context, CharSequence text, int duration, int layoutId, int tvId) {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(layoutId, null);
            Toast toast = new Toast(context);
            toast.setView(layout);
            TextView tv = (TextView) layout.findViewById(tvId);
            tv.setText(text);
            toast.setDuration(duration);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

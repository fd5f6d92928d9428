/*
 * Window, activity and time helpers. scaleWindow sizes a window from screen metrics. The
 * timeToDate variants turn a seconds string into formatted text through one shared overload that
 * multiplies by 1000.
 */
package cn.jj.sdkcomtools.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 窗口辅助工具类
 */
public class SystemUtils {

    /**
     * 获取WindowManager
     */
    public static WindowManager getWindowManager(Context aContext) {
        WindowManager mgr = null;
        try {
            // Goes through the application context. Any exception is printed and null is returned.
            mgr = (WindowManager) aContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mgr;
    }

    /**
     * 缩放窗口
     *
     * @param aContext
     *            Context
     * @param aWindow
     *            需要缩放的窗口
     * @param aScaleW
     *            窗口宽度缩放值
     * @param aScaleH
     *            窗口高度缩放值
     * @param aBaseOnMinSide
     *            基准边：true按最小边为基准,false按最大边为基准
     */
    public static void scaleWindow(Context aContext, Window aWindow, float aScaleW, float aScaleH, boolean aBaseOnMinSide) {
        // Width and height both scale from the same screen side. On a 1080x1920 screen with
        // min-side base, a scale of 0.8 gives 864 for each. A scale outside 0.1 to 2.0 leaves that
        // dimension as it was.
        DisplayMetrics dm = DeviceUtils.getDisplayMetrics(aContext);
        int minSide = Math.min(dm.widthPixels, dm.heightPixels);
        int maxSide = Math.max(dm.widthPixels, dm.heightPixels);
        int baeL = aBaseOnMinSide ? minSide : maxSide;
        WindowManager.LayoutParams layoutParams = aWindow.getAttributes();
        if (aScaleW >= 0.1f && aScaleW <= 2.0f) {
            layoutParams.width = (int) (baeL * aScaleW);
        }
        if (aScaleH >= 0.1f && aScaleH <= 2.0f) {
            layoutParams.height = (int) (baeL * aScaleH);
        }
        aWindow.setAttributes(layoutParams);
    }

    /**
     * 缩放窗口
     *
     * @param aContext
     *            Context
     * @param aScalW
     *            窗口宽度缩放值
     * @param aScaleH
     *            窗口高度缩放值
     */
    public static void scaleWindow(Activity aContext, float aScalW, float aScaleH) {
        // Always uses the shorter screen side as the base.
        scaleWindow(aContext, aContext.getWindow(), aScalW, aScaleH, true);
    }

    /**
     * 禁止点外面消失对话框
     */
    @SuppressLint("NewApi")
    public static void disableFinishOnTouchOutside(Activity context) {
        // setFinishOnTouchOutside exists only from API 11, so older versions return without doing
        // anything.
        if (Build.VERSION.SDK_INT < 11) {
            return;
        }

        context.setFinishOnTouchOutside(false);
    }

    /**
     * 获取当前时间的秒
     */
    public static int currentTimeSeconds() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * 秒转换为时间字符串 比如：2014年02月08日12时16分24秒
     */
    public static String timeToDate(String time) {
        return timeToDate(time, new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒", Locale.getDefault()));
    }

    /**
     * 转换得到的时间格式 比如：2014/02/08 12:16:24
     */
    public static String timeToDate_Slash(String time) {
        return timeToDate(time, new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()));
    }

    /**
     * time is in seconds. Long.valueOf throws NumberFormatException for null or non-numeric text.
     */
    public static String timeToDate(String time, SimpleDateFormat format) {
        long aTime = Long.valueOf(time);
        return format.format(new Date(aTime * 1000));
    }

    /** 获取进程ID */
    public static int getProcessPid() {
        return android.os.Process.myPid();
    }
}

/*
 * Base class for worker threads. run calls the subclass's doWork once on this thread and then
 * requests garbage collection. Results go out through sendMessage to an optional Handler and are
 * dropped when none is set. The pause, cancel and shutdown flags are only set and read here, so
 * doWork must poll them to react.
 */
package cn.jj.sdkcomtools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 线程基类
 */
public abstract class ThreadBase extends Thread {
    /**
     * Set this before start(), otherwise messages sent from doWork are silently dropped.
     */
    public Handler handler = null;
    public AtomicBoolean pause = new AtomicBoolean(false);
    public AtomicBoolean cancel = new AtomicBoolean(false);
    public AtomicBoolean shutdown = new AtomicBoolean(false);

    /** 执行任务 */
    public abstract void doWork();

    @Override
    public void run() {
        doWork();
        System.gc();
    }

    /** 发送消息 */
    public void sendMessage(int msgId, Object obj, int arg1) {
        sendMessage(msgId, obj, arg1, 0);
    }

    /** 发送消息 */
    public void sendMessage(int msgId, Object obj) {
        sendMessage(msgId, obj, 0, 0);
    }

    /** 发送消息 */
    public void sendMessage(int msgId, Object obj, int arg1, int arg2) {
        if (null != handler) {
            // obtainMessage takes a Message from the Handler's pool and targets it at that
            // Handler.
            Message msg = handler.obtainMessage();
            msg.what = msgId;
            msg.obj = obj;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            handler.sendMessage(msg);
        }
    }

    /** 发送消息 */
    public void sendMessage(int msgId) {
        if (null != handler) {
            handler.sendEmptyMessage(msgId);
        }
    }

    /** 设置消息响应Handler */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** 设置暂停状态 */
    public void setPause(boolean isPause) {
        pause.set(isPause);
    }

    /** 获取暂停状态 */
    public boolean isPaused() {
        return pause.get();
    }

    /** 取消 */
    public void cancel() {
        cancel.set(true);
    }

    /** 是否被取消 */
    public boolean isCanceled() {
        return cancel.get();
    }

    /** 关闭 */
    public void shutdown() {
        shutdown.set(true);
    }

    /** 是否已经被关闭 */
    public boolean isShutdown() {
        return shutdown.get();
    }

    /** 判断是否在主线程中运行 */
    public static boolean isRunInMainThread() {
        // Compares the calling thread's looper with the main looper, so it is false on any worker
        // thread, even one with its own looper.
        return (Looper.myLooper() == Looper.getMainLooper());
    }

    /** 睡眠 */
    public static void sleepex(int aMilliseconds) {
        try {
            // An interrupt is swallowed, and the thread's interrupted status is cleared by the
            // exception.
            Thread.sleep(aMilliseconds);
        } catch (InterruptedException e) {
            // ignore InterruptedException.
        }
    }
}

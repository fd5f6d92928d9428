package cn.jj.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import cn.jj.router.impl.JJRouterManagerImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JJRouterManagerTest {
    private final List<String> got = new ArrayList<>();

    @Before
    public void freshRouter() {
        JJRouterManagerImpl.instance = null;
    }

    private IGeneralCallback record(String name) {
        return (code, data) -> got.add(name + ":" + code + ":" + data);
    }

    @Test
    public void oneShotCallbacksAnswerOnceInFifoOrder() {
        JJRouterManager.addCallback(124, record("a"), true);
        JJRouterManager.addCallback(124, record("b"), true);
        JJRouterManager.handleMessage(124, 0, "x");
        JJRouterManager.handleMessage(124, 1, "y");
        JJRouterManager.handleMessage(124, 2, "z");
        assertEquals(List.of("a:0:x", "b:1:y"), got);
    }

    @Test
    public void persistentCallbackKeepsAnsweringAndReplacesQueuedOnes() {
        JJRouterManager.addCallback(122, record("once"), true);
        JJRouterManager.addCallback(122, record("kept"), false);
        JJRouterManager.handleMessage(122, 0, "1");
        JJRouterManager.handleMessage(122, 101, "2");
        JJRouterManager.removeCallback(122);
        JJRouterManager.handleMessage(122, 0, "3");
        assertEquals(List.of("kept:0:1", "kept:101:2"), got);
    }

    @Test
    public void unclaimedMessageGoesToGlobalCallbackOnMainLooper() throws Exception {
        final boolean[] onMain = {false};
        JJRouterManager.setGlobalCallback((type, code, data) -> {
            if (type != 9999) return; // late answers to earlier tests in this sandbox
            onMain[0] = Looper.myLooper() == Looper.getMainLooper();
            got.add(type + ":" + code + ":" + data);
        });
        Thread worker = new Thread(() -> JJRouterManager.handleMessage(9999, 0, "{}"));
        worker.start();
        worker.join();
        assertTrue(got.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("9999:0:{}"), got);
        assertTrue(onMain[0]);
    }
}

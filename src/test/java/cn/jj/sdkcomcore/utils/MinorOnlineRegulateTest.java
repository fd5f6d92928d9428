package cn.jj.sdkcomcore.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.jj.channel.GameHost;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomcore.JJCoreManager;
import cn.jj.sdkcomcore.PlatformServicesTest;
import cn.jj.sdkcomtools.utils.JSONUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import standin.JJPlatformServer;

/** Minor play-time limits: started from the logged-in user, announced on 161/162, reported on time-out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PlatformServicesTest.App.class)
public class MinorOnlineRegulateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MinorOnlineRegulateUtils minor = MinorOnlineRegulateUtils.getInstance(app);
    private final List<String> got = new ArrayList<>();

    @Test
    public void minorAccountLoginCarriesItsRestTimeAndLogoutStopsTheCountdown() {
        GameHost game = new GameHost().initAndLogin();
        assertFalse(game.msg("login").contains("rest_online_time")); // the Vivo account is an adult
        int userId = JSONUtils.getInt(game.msg("login"), "UserID", 0);
        JJPlatformServer.setRealIDAge(userId, 12);
        game.sdk.channelLogin(game.activity, 0, game.cb("relogin"));
        GameHost.settle();
        JJPlatformServer.setRealIDAge(userId, 18); // later tests log the same account in as an adult
        assertEquals(1, JSONUtils.getInt(game.msg("relogin"), "rest_online_time_type", 0));
        int rest = JSONUtils.getInt(game.msg("relogin"), "rest_online_time", -1);
        assertTrue(rest >= 0);

        JJCoreManager.getInstance(app).logout(0);
        assertEquals(rest > 0, logged("stopMinorOnlineTimer")); // a countdown runs unless inside the curfew
    }

    @Test
    public void restTimeRunsToTheNextCurfewStart() {
        minor.setMinorLoginConfig("{\"aa_popup_when_exceed_time\":false}");
        assertEquals(5400, rest(user(20, 30, 22, 8)));
        assertEquals(0, rest(user(23, 0, 22, 8)));     // inside a curfew over midnight
        assertEquals(0, rest(user(7, 59, 22, 8)));
        assertEquals(5400, rest(user(23, 30, 1, 6)));  // same-day curfew already over: tomorrow's start
        assertEquals(1800, rest(user(0, 30, 1, 6)));
        assertEquals(1, JSONUtils.getInt(minor.appendRestOnlineTime(user(20, 30, 22, 8)), "rest_online_time_type", 0));
        assertEquals(-1, JSONUtils.getInt(minor.appendRestOnlineTime("{\"govv\":1,\"is_nonage\":1}"), "rest_online_time", -1));
        assertEquals(-1, JSONUtils.getInt(minor.appendRestOnlineTime("{\"govv\":1,\"is_nonage\":0,\"is_rightage\":3}"), "rest_online_time", -1));
        assertEquals("not json", minor.appendRestOnlineTime("not json"));
    }

    @Test
    public void timeOutIsAnnouncedOn161AndReportedToThePlatform() throws Exception {
        new GameHost().initAndLogin();
        JJRouterManager.addCallback(161, record("161"), false);
        JJRouterManager.addCallback(10260, record("10260"), true);
        assertEquals(60, rest(user(21, 59, 22, 8)));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        GameHost.await(() -> got.size() >= 2); // the countdown timer looks every 10 s
        assertEquals(2, got.size());
        assertTrue(got.get(0).startsWith("161:0:"));
        assertEquals(0, JSONUtils.getInt(got.get(0).substring(6), "rest_online_time", -1));
        assertEquals(1, JSONUtils.getInt(got.get(0).substring(6), "rest_online_time_type", -1));
        assertTrue(got.get(1).startsWith("10260:0:") && got.get(1).contains("RestType"));
    }

    @Test
    public void trialAccountIsAskedForItsRealIdOn162UnlessItSetOne() throws Exception {
        JJRouterManager.addCallback(162, record("162"), false);
        minor.setMinorLoginConfig("{\"aa_guide_setrealid_trial\":true}");
        String trial = "{\"govv\":3,\"trial_status\":1,\"online_time\":3599,\"trial_allow_time\":3600}";
        minor.appendRestOnlineTime(trial);
        minor.notifyUserOperation(1); // the real ID was set
        Thread.sleep(1300);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(got.isEmpty());
        minor.appendRestOnlineTime(trial);
        GameHost.await(() -> !got.isEmpty());
        assertEquals(List.of("162:0:"), got);
    }

    /** A real-ID minor's login info at hh:mm today (local time) under the curfew [btime, etime). */
    private static String user(int hour, int minute, int btime, int etime) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        return "{\"govv\":1,\"is_nonage\":0,\"is_rightage\":1,\"sys_time\":" + c.getTimeInMillis() / 1000
                + ",\"btime_hour\":" + btime + ",\"etime_hour\":" + etime + "}";
    }

    private int rest(String user) {
        return JSONUtils.getInt(minor.appendRestOnlineTime(user), "rest_online_time", -1);
    }

    private IGeneralCallback record(String name) {
        return (code, data) -> got.add(name + ":" + code + ":" + data);
    }

    private static boolean logged(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MinorOnlineRegulateUtils")) {
            if (msg.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }
}

package cn.jj.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.jj.channel.ChannelTestApp;
import cn.jj.channel.GameHost;
import cn.jj.opensdk.mbase.dialog.MBaseLoginDialog;
import cn.jj.opensdk.mbase.utils.BaseConst;
import cn.jj.opensdk.mbase.utils.BaseDataUtils;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.LobbyServer;

/** The mother package: init.properties names no channel, so TKOpenManager runs MBaseManager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MotherPackageTest.App.class)
public class MotherPackageTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{}");
        }
    }

    private LobbyServer lobby;
    private LobbyServer testLobby;
    private GameHost game;

    @Before
    public void lobbies() throws Exception {
        lobby = LobbyServer.start();
        testLobby = LobbyServer.start();
        BaseConst.HTTPURLBASE = lobby.url();
        BaseConst.HTTPURLBASE_TEST = testLobby.url();
        BaseDataUtils.enterServerCall = false;
        BaseDataUtils.roleId = "";
        BaseDataUtils.roleName = "";
        game = new GameHost();
        game.sdk.initInActivity(game.activity, 1001, game.cb("init"));
    }

    @After
    public void stop() {
        lobby.stop();
        testLobby.stop();
    }

    private MBaseLoginDialog openLogin() {
        game.sdk.channelLogin(game.activity, 0, game.cb("login"));
        GameHost.settle();
        MBaseLoginDialog dialog = (MBaseLoginDialog) ShadowDialog.getLatestDialog();
        GameHost.await(() -> dialog.userListAdapter.getCount() > 0); // the lobby's user list
        return dialog;
    }

    private void login() {
        MBaseLoginDialog dialog = openLogin();
        dialog.accSpinner.getOnItemSelectedListener().onItemSelected(dialog.accSpinner, null, 1, 1);
        dialog.loginBtn.performClick();
        GameHost.await(() -> !game.answers("login").isEmpty());
    }

    @Test
    public void loginThroughTheDialog() {
        game.sdk.setLoginCallback(game.cb("kept"));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(List.of("0|"), game.answers("init"));
        assertEquals("basepackage", game.sdk.getChannelName());
        MBaseLoginDialog dialog = openLogin();
        assertEquals(2, dialog.userListAdapter.getCount());
        dialog.loginBtn.performClick(); // nobody selected yet: no request
        assertTrue(game.answers("login").isEmpty());
        dialog.accSpinner.getOnItemSelectedListener().onItemSelected(dialog.accSpinner, null, 1, 1);
        dialog.loginBtn.performClick();
        GameHost.await(() -> !game.answers("login").isEmpty());
        assertEquals(20000002, JSONUtils.getInt(game.msg("login"), "UserID", 0));
        assertEquals("测试玩家二", JSONUtils.getString(game.msg("login"), "Nickname", ""));
        assertFalse(dialog.isShowing());
        assertTrue(game.answers("kept").isEmpty());

        game.sdk.getOIDRequestToken(game.cb("oid"));
        assertEquals(20000002, JSONUtils.getInt(game.msg("oid"), "UserID", 0));
        assertEquals(32, JSONUtils.getString(game.msg("oid"), "RequestToken", "").length());
    }

    @Test
    public void usersWithTheSameNicknameLogInAsThemselves() {
        MBaseLoginDialog dialog = openLogin();
        dialog.userInfoList.get(1).setNickName(dialog.userNameList.get(0));
        dialog.userNameList.set(1, dialog.userNameList.get(0));
        dialog.accSpinner.getOnItemSelectedListener().onItemSelected(dialog.accSpinner, null, 1, 1);
        dialog.loginBtn.performClick();
        GameHost.await(() -> !game.answers("login").isEmpty());
        assertEquals(20000002, JSONUtils.getInt(game.msg("login"), "UserID", 0));
    }

    @Test
    public void dialogButtonsAnswerTheirCodes() {
        openLogin().loginFailBtn.performClick();
        openLogin().swichBtn.performClick();
        openLogin().logoutBtn.performClick();
        openLogin().closeLy.performClick();
        assertEquals(List.of("1", "101", "101", "102"), game.answers("login").stream().map(a -> a.split("\\|")[0]).toList());
    }

    @Test
    public void testModeSwitchUsesTheTestLobby() {
        MBaseLoginDialog dialog = openLogin();
        dialog.testModeRdb.performClick();
        GameHost.settle();
        assertTrue(dialog.testModeRdb.isChecked());
        assertFalse(BaseDataUtils.isRelease);
        assertEquals(testLobby.url(), BaseDataUtils.baseUrl);
        dialog.onlineModeRdb.performClick();
        GameHost.settle();
        assertTrue(dialog.onlineModeRdb.isChecked());
        assertEquals(lobby.url(), BaseDataUtils.baseUrl);
    }

    @Test
    public void payNeedsTheRoleUploadThenPlacesAnOrder() {
        login();
        String pay = "{\"GoodsID\":\"1002\",\"AppOrder\":\"o1\",\"AppReqTime\":\"1\",\"AppOrderSign\":\"s\"}";
        game.sdk.doPay(game.activity, pay, game.cb("pay"));
        assertEquals(Integer.valueOf(1), game.code("pay"));
        game.sdk.uploadUserInfo("{\"type\":\"enterServer\",\"roleId\":\"r1\",\"roleName\":\"n\"}", game.cb("role"));
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1002\"}", game.cb("pay"));
        assertEquals(Integer.valueOf(5), game.code("pay"));
        game.sdk.doPay(game.activity, pay, game.cb("pay"));
        GameHost.await(() -> game.answers("pay").size() == 3);
        assertEquals(Integer.valueOf(0), game.code("pay"));
        assertEquals(3000, lobby.orders().get(0).optInt("MoneyAmount"));
        assertFalse(lobby.orders().get(0).optBoolean("paid"));

        game.sdk.getGoodsList(game.cb("goods"));
        assertTrue(game.msg("goods").contains("\"GoodsID\":1002"));
    }

    @Test
    public void infoAnswersAndLifecycleRelay() {
        assertEquals("0", game.sdk.getCustomParam(game.activity, "cn.jj.sdk.testMode"));
        assertEquals("5", game.sdk.getCustomParam(game.activity, "cn.jj.channel.sdk.partner.id"));
        shadowOf(game.activity.getPackageManager()).getInternalMutablePackageInfo(game.activity.getPackageName())
                .applicationInfo.metaData.putString("numeric.id", "12345678901234"); // too long for aapt's int
        assertEquals("12345678901234", game.sdk.getCustomParam(game.activity, "numeric.id"));
        assertEquals(-1000, game.sdk.getChannelValue());
        assertEquals(-1000, game.sdk.getChannelType().get("channelId"));
        assertFalse(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_EXIT_UI));
        assertEquals(0, game.sdk.getEnvironmentMode(game.activity));
        String relayed = ShadowLog.getLogsForTag("TK_MBaseManager").toString();
        for (String step : new String[] {"onCreate", "onStart", "onResume"}) {
            assertTrue(step, relayed.contains(step + " success!"));
        }
    }
}

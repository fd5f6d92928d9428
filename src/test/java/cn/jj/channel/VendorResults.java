package cn.jj.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

/**
 * Shared steps of the channel job tests; and a vendor's own results sent through what its stand-in
 * keeps (as the vendor SDK keeps it).
 */
final class VendorResults {
    private VendorResults() {
    }

    /** The field of the stand-in (a Class for a static field, else the instance). */
    @SuppressWarnings("unchecked")
    static <T> T held(Object owner, String name) throws Exception {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner instanceof Class ? null : owner);
    }

    /** The codes of the answers recorded under name, oldest first, as "c1 c2 ...". */
    static String codes(GameHost game, String name) {
        StringBuilder codes = new StringBuilder();
        for (String answer : game.answers(name)) {
            codes.append(codes.length() == 0 ? "" : " ").append(answer.split("\\|", 2)[0]);
        }
        return codes.toString();
    }

    /** App init answered 0 (logged by the Application), then activity init and login answer 0: the JJ user. */
    static JSONObject signedIn(GameHost game) throws Exception {
        assertTrue(ShadowLog.getLogsForTag("TK_OpenSDKApplication").get(0).msg.endsWith("0"));
        game.initAndLogin();
        assertEquals(Integer.valueOf(0), game.code("init"));
        assertEquals(Integer.valueOf(0), game.code("login"));
        return new JSONObject(game.msg("login"));
    }

    /** Real-name info, auth, online time, exit and logout in turn: the codes of their answers. */
    static String accountCalls(GameHost game) {
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        game.sdk.authRealName(game.activity, game.cb("auth"));
        game.sdk.getGameOnlineTime(game.activity, game.cb("time"));
        game.sdk.exit(game.activity, game.cb("exit"));
        game.sdk.logout(game.activity, game.cb("logout"));
        GameHost.settle();
        return codes(game, "realName") + " " + codes(game, "auth") + " " + codes(game, "time") + " "
                + codes(game, "exit") + " " + codes(game, "logout");
    }
}

package cn.jj.channel;

import static org.junit.Assert.assertTrue;

import cn.jj.opensdk.OpenSDKActivity;
import cn.jj.opensdk.TKOpenSDK;
import cn.jj.unioncore.callback.ITKChannelCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * The game's side in job tests: opens the launcher activity as Android does, calls TKOpenSDK and
 * records every answer as "code|msg".
 */
public class GameHost {
    public final OpenSDKActivity activity;
    public final TKOpenSDK sdk;
    private final List<String> answers = new ArrayList<>();

    public GameHost() {
        activity = Robolectric.buildActivity(OpenSDKActivity.class).setup().get();
        sdk = TKOpenSDK.getInstance(activity);
    }

    /** A callback that records its answers under the given name. */
    public ITKChannelCallback cb(final String name) {
        return (code, msg) -> answers.add(name + ":" + code + "|" + msg);
    }

    /** The answers recorded under name, oldest first, as "code|msg". */
    public List<String> answers(String name) {
        List<String> found = new ArrayList<>();
        for (String answer : answers) {
            if (answer.startsWith(name + ":")) {
                found.add(answer.substring(name.length() + 1));
            }
        }
        return found;
    }

    /** The code of the last answer under name, or null when none came. */
    public Integer code(String name) {
        List<String> found = answers(name);
        return found.isEmpty() ? null : Integer.valueOf(found.get(found.size() - 1).split("\\|", 2)[0]);
    }

    /** The message of the last answer under name. */
    public String msg(String name) {
        List<String> found = answers(name);
        return found.get(found.size() - 1).split("\\|", 2)[1];
    }

    /** Runs the main looper until the program, the stand-ins and background replies are done. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper as real time passes until done holds (at most 20 s), then asserts it. */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** initInActivity with the JJ app id, then a channel login, as a game starts. */
    public GameHost initAndLogin() {
        sdk.initInActivity(activity, 1001, cb("init"));
        settle();
        sdk.channelLogin(activity, 0, cb("login"));
        settle();
        return this;
    }
}

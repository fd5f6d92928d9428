package cn.jj.channel;

import cn.jj.router.JJRouterManager;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/** Steps the vendor channel tests share (GameDog, HeiSha, HuLuXia, JinLi, Lenovo, LuDaShi). */
final class ChannelJobs {
    static final String ROLE = "{\"roleId\":\"r1\",\"roleLevel\":\"3\",\"roleName\":\"n\",\"areaId\":\"a1\",\"areaName\":\"one\"}";

    private ChannelJobs() {
    }

    /** Role upload, real-name info, auth, online time, logout and exit: "name code/code.." of each job's answers. */
    static String accountJobs(GameHost game) {
        game.sdk.uploadUserInfo(ROLE, game.cb("role"));
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        game.sdk.authRealName(game.activity, game.cb("auth"));
        game.sdk.getGameOnlineTime(game.activity, game.cb("time"));
        game.sdk.logout(game.activity, game.cb("logout"));
        game.sdk.exit(game.activity, game.cb("exit"));
        GameHost.settle();
        StringBuilder jobs = new StringBuilder();
        for (String name : new String[] {"role", "realName", "auth", "time", "logout", "exit"}) {
            jobs.append(jobs.length() == 0 ? "" : ", ").append(name).append(' ').append(String.join("/", codes(game.answers(name))));
        }
        return jobs.toString();
    }

    /** After the goods list, one order the vendor answers unpaid, then one a test's own call lets it answer paid. */
    static List<String> payUnpaidThenPaid(GameHost game) {
        game.sdk.getGoodsList(game.cb("goods"));
        GameHost.settle();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        GameHost.settle();
        StandIn.setPaidForTest(true);
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1002\"}", game.cb("pay"));
        GameHost.settle();
        StandIn.setPaidForTest(false);
        return game.answers("pay");
    }

    /** A pay and an exit were answered; further 125 and 129 answers go to "codes". */
    static void payAndExitThenRecordCodes(GameHost game) {
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        game.sdk.exit(game.activity, game.cb("exit"));
        GameHost.settle();
        JJRouterManager.addCallback(125, game.cb("codes"), false);
        JJRouterManager.addCallback(129, game.cb("codes"), false);
    }

    /** The codes of answers "code|msg". */
    static List<String> codes(List<String> answers) {
        List<String> codes = new ArrayList<>();
        for (String answer : answers) {
            codes.add(answer.split("\\|", 2)[0]);
        }
        return codes;
    }
}

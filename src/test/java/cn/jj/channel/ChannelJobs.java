package cn.jj.channel;

import cn.jj.router.JJRouterManager;

import java.util.List;

import standin.StandIn;

/** Steps the vendor channel tests of GameDog, HeiSha, HuLuXia, JinLi, Lenovo and LuDaShi share (beside VendorResults). */
final class ChannelJobs {
    static final String ROLE = "{\"roleId\":\"r1\",\"roleLevel\":\"3\",\"roleName\":\"n\",\"areaId\":\"a1\",\"areaName\":\"one\"}";

    private ChannelJobs() {
    }

    /** A role upload, then VendorResults.accountCalls: "role realName auth time exit logout" codes. */
    static String roleAndAccountCalls(GameHost game) {
        game.sdk.uploadUserInfo(ROLE, game.cb("role"));
        return VendorResults.codes(game, "role") + " " + VendorResults.accountCalls(game);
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
}

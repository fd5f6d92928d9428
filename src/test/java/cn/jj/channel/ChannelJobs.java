package cn.jj.channel;

import static org.junit.Assert.assertEquals;

import cn.jj.router.JJRouterManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import standin.JJPlatformServer;
import standin.StandIn;

/** Steps the channel job tests share (through TKOpenSDK and the router, as the game hears them; beside VendorResults). */
final class ChannelJobs {
    static final String ROLE = "{\"type\":\"enterServer\",\"roleId\":\"r1\",\"roleLevel\":\"3\",\"roleName\":\"n\",\"areaId\":\"a1\",\"areaName\":\"one\"}";

    private ChannelJobs() {
    }

    /** The last order the JJ platform stand-in placed. */
    static JSONObject lastOrder() {
        return JJPlatformServer.orders().get(JJPlatformServer.orders().size() - 1);
    }

    /** Goods first (the pay fills its order from them), then a pay of goods 1001. */
    static void pay(GameHost game) {
        game.sdk.getGoodsList(game.cb("goods"));
        GameHost.settle();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        GameHost.settle();
    }

    /** Registers a lasting recorder on each router type: its answers are game.answers("t" + type). */
    static void hear(GameHost game, int... types) {
        for (int type : types) {
            JJRouterManager.addCallback(type, game.cb("t" + type), false);
        }
    }

    /**
     * Pays goods 1001 (the vendor answers unpaid), then goods 1002 with the stand-in set paid, which
     * must answer 0. Gives "unpaid answer@pay product of the JJ order".
     */
    static String payUnpaidThenPaid(GameHost game) {
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        GameHost.settle();
        List<String> orders = new ArrayList<>();
        JJPlatformServer.orders().forEach(o -> orders.add(o.optString("PayProduct")));
        List<String> answers = game.answers("pay");
        String unpaid = answers.get(answers.size() - 1) + "@" + orders.get(orders.size() - 1);
        StandIn.setPaidForTest(true);
        try {
            game.sdk.doPay(game.activity, "{\"GoodsID\":\"1002\"}", game.cb("pay"));
            GameHost.settle();
        } finally {
            StandIn.setPaidForTest(false);
        }
        assertEquals(Integer.valueOf(0), game.code("pay"));
        return unpaid;
    }

    /** The codes of answers "code|msg". */
    static List<String> codes(List<String> answers) {
        List<String> codes = new ArrayList<>();
        for (String answer : answers) {
            codes.add(answer.split("\\|", 2)[0]);
        }
        return codes;
    }

    /** A role upload, then VendorResults.accountCalls: "role realName auth time exit logout" codes. */
    static String roleAndAccountCalls(GameHost game) {
        game.sdk.uploadUserInfo(ROLE, game.cb("role"));
        return VendorResults.codes(game, "role") + " " + VendorResults.accountCalls(game);
    }

    /** After the goods list, one order the vendor answers unpaid, then one a test's own call lets it answer paid. */
    static List<String> payUnpaidThenPaidAnswers(GameHost game) {
        game.sdk.getGoodsList(game.cb("goods"));
        GameHost.settle();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        GameHost.settle();
        StandIn.setPaidForTest(true);
        try {
            game.sdk.doPay(game.activity, "{\"GoodsID\":\"1002\"}", game.cb("pay"));
            GameHost.settle();
        } finally {
            StandIn.setPaidForTest(false);
        }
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

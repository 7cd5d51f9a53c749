/*
 * Runs recharges and shares through TalviLinPlatformAccess against a local GameServer and small
 * HttpServers. It checks the logged server requests and answers, YSDK recharges, statistics calls
 * and share dialogs. PAY is a complete order message; other tests cut or change one of its fields
 * to see where the flow stops.
 */
package com.talvilin.soccer.access;

import static com.talvilin.soccer.Harness.count;
import static com.talvilin.soccer.Harness.freePort;
import static com.talvilin.soccer.Harness.got;
import static com.talvilin.soccer.Harness.idleFor;
import static com.talvilin.soccer.Harness.launch;
import static com.talvilin.soccer.Harness.settle;
import static com.talvilin.soccer.Harness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tencent.ysdk.api.YSDKApi;

import gameserver.GameServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class PayShareTest {
    /**
     * Nine fields split by ;_;_;: 6 reaches ReYun as the amount 6.0, and 60 reaches YSDK as
     * value=60.0.
     */
    private static final String PAY = "10001;_;_;2001;_;_;1;_;_;6;_;_;60;_;_;1;_;_;0;_;_;gem_60;_;_;0";

    private final TalviLinPlatformAccess access = TalviLinPlatformAccess.getInstance();
    private GameServer server;
    private AppActivity activity;
    private int mark;

    @Before
    public void start() throws Exception {
        server = new GameServer();
        activity = launch().get();
        // Type 5 points pay requests at the local server.
        access.getSDKConfig("5;_;_;" + server.baseUrl());
        mark = StandIns.calls().size();
    }

    @After
    public void stop() {
        // setPaid is static, so it is reset here for the next test.
        YSDKApi.setPaid(false);
        server.stop();
    }

    @Test
    public void unpaidRechargeEndsAtYsdk() {
        access.processPlatformPay("1", PAY);
        waitUntil(mark, "YSDKApi.recharge zone=1 value=60.0 image=");
        // The order is registered with the server, which answers with the order id CP100001 used
        // in every later step.
        assertTrue(got(mark, "/Order/register") && got(mark, "-> {\"state\":1000,\"cporderid\":\"CP100001\"}"));
        assertTrue(got(mark, "ReYunTrack.setPayment CP100001 YYB CNY 6.0"));
        assertTrue(got(mark, "ext=CP100001 unpaid"));
        idleFor(300);
        // When unpaid, the flow stops at YSDK: no server callback and no second ReYun payment.
        assertFalse(got(mark, "/Android/openqq"));
        assertEquals(1, count(mark, "ReYunTrack.setPayment"));
    }

    @Test
    public void paidRechargeReportsAndCallsTheServerBack() {
        YSDKApi.setPaid(true);
        access.processPlatformPay("1", PAY);
        waitUntil(mark, "/Android/openqq");
        assertTrue(got(mark, "orderID=CP100001") && got(mark, "-> {\"ret\":0}"));
        // ReYun gets the payment once even when unpaid, and once more after a paid recharge.
        settle(() -> count(mark, "ReYunTrack.setPayment CP100001 YYB CNY 6.0") == 2);

        // DataEye type 15 then reports the paid order with its kept order id, the amount, and the
        // currency and payment type from the config.
        access.processPlatformStatistics("{\"type\":15,\"data\":{}}");
        waitUntil(mark, "DCVirtualCurrency.paymentSuccess CP100001 null 6 CNY YYB");
    }

    @Test
    public void rejectedPayPostsNothingOrStopsAtTheServer() {
        // A message with four fields, and one with an empty last field, are both turned down
        // before any order is posted.
        access.processPlatformPay("1", "10001;_;_;2001;_;_;1;_;_;6");
        access.processPlatformPay("1", PAY.replace(";_;_;0;_;_;gem_60;_;_;0", ";_;_;0;_;_;gem_60;_;_;"));
        idleFor(300);
        assertFalse(got(mark, "/Order/register"));

        // An amount of 0 is posted, but the server answers state 1002 and no recharge follows.
        access.processPlatformPay("1", PAY.replace("1;_;_;6;_;_;60", "1;_;_;0;_;_;60"));
        waitUntil(mark, "-> {\"state\":1002");
        idleFor(300);
        assertFalse(got(mark, "YSDKApi.recharge"));
    }

    @Test
    public void payCallbackRetriesAfterANetworkError() throws Exception {
        int port = freePort();
        // Points the callback at a port where nothing listens, so the first attempt fails.
        access.getSDKConfig("5;_;_;http://127.0.0.1:" + port);
        PostToPHP.getInstance().YYB_PayCallBackToPHP("s", "t", "o", "k", "pf", "pk", "1", "0", "0", "CP100001", 6);
        idleFor(500);

        AtomicInteger called = new AtomicInteger();
        // Binding the same port later lets the retried callback land; exactly one arrival within
        // 30 seconds is required.
        HttpServer later = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        later.createContext("/Android/openqq", exchange -> {
            called.incrementAndGet();
            byte[] body = "{\"ret\":0}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        later.start();
        long end = System.currentTimeMillis() + 30000;
        while (called.get() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        later.stop(0);
        assertEquals(1, called.get());
    }

    @Test
    public void shareGetsTheLocalImageAndOnlyOnce() {
        access.M_share("Match won!;_;_;I won 3-1;_;_;;_;_;http://game.example/share");
        // A second share made right after the first must not open another dialog.
        access.M_share("Again;_;_;Again;_;_;;_;_;http://game.example/share");
        assertEquals(1, count(mark, "OnekeyShare.show"));
        // The first call after the mark is the share dialog itself.
        String shown = StandIns.calls().get(mark);
        assertTrue(shown.contains("text=I won 3-1 http://game.example/share, title=Match won!"));
        assertTrue(shown.contains("url=http://game.example/share"));
        // With no image URL, the local crystal.jpg is used, and its path must not end in missing.
        assertTrue(shown.contains("crystal.jpg") && !shown.endsWith("missing"));
    }

    @Test
    public void shareWithImageUrlsDownloadsTheFirstFirst() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("res/drawable/social.png"));
        AtomicInteger fetched = new AtomicInteger();
        HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        images.createContext("/first.png", exchange -> {
            fetched.incrementAndGet();
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        images.start();
        String base = "http://127.0.0.1:" + images.getAddress().getPort();

        // Two image URLs split by ";": only the first is served and must be fetched once; the
        // second has no handler.
        access.M_share("Goal;_;_;Look;_;_;" + base + "/first.png;" + base + "/second.png;_;_;http://game.example/share");
        waitUntil(mark, "OnekeyShare.show");
        images.stop(0);
        assertEquals(1, fetched.get());
        // The downloaded image must be saved under this name in the files directory.
        assertTrue(new File(activity.getFilesDir(), "downShareSDKpng.png").length() > 0);
    }
}

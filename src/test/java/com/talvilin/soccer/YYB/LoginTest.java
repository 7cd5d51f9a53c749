/*
 * Drives sign-in through processSDKLogin against a local GameServer, then checks the
 * OnLoginCallBack text sent to the script, the YSDKApi calls and the cached openid. Tests install
 * QQ or WeChat as needed, point the login URL at failing servers, and count only the calls made
 * after a mark taken in setup.
 */
package com.talvilin.soccer.YYB;

import static com.talvilin.soccer.Harness.count;
import static com.talvilin.soccer.Harness.freePort;
import static com.talvilin.soccer.Harness.idleFor;
import static com.talvilin.soccer.Harness.launch;
import static com.talvilin.soccer.Harness.settle;
import static com.talvilin.soccer.Harness.since;
import static com.talvilin.soccer.Harness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.talvilin.soccer.access.TalviLinPlatformAccess;
import com.talvilin.soccer.configuration.TalvilinConfig;
import com.talvilin.soccer.shareSDK.Talvilin_shareSDK;
import com.tencent.ysdk.api.YSDKApi;

import gameserver.GameServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIns;
import start.Start;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String OK = "OnLoginCallBack(\"1000@W@login ok@W@";
    private static final String FAILED = "OnLoginCallBack(\"404@W@";

    private final TalviLinPlatformAccess access = TalviLinPlatformAccess.getInstance();
    private GameServer server;
    private Context activity;
    private int mark;

    @Before
    public void start() throws Exception {
        server = new GameServer();
        activity = launch().get();
        // Type 4 points the login at the local server for every test here.
        access.getSDKConfig("4;_;_;" + server.baseUrl());
        mark = StandIns.calls().size();
    }

    @After
    public void stop() {
        server.stop();
    }

    private void loginAndWait(int type, String answer) {
        // Counting first means the wait needs a new answer, not one that an earlier login already
        // gave.
        int before = count(mark, answer);
        access.processSDKLogin(type);
        settle(() -> count(mark, answer) > before);
    }

    private String cachedOpenId() {
        return activity.getSharedPreferences("WXLoginDate", Context.MODE_PRIVATE).getString("_YYB_openid", null);
    }

    @Test
    public void qqSignInReachesTheScriptAndIsCached() {
        Start.install("com.tencent.mobileqq");
        loginAndWait(4, OK);
        assertTrue(since(mark).contains("YSDKApi.login QQ"));
        assertEquals(TalvilinConfig.YYB_openid, cachedOpenId());
        assertTrue(count(mark, OK + "10001@W@") == 1);

        loginAndWait(4, OK);
        assertEquals(2, count(mark, "YSDKApi.login QQ"));
        // Type 1 answers OK without another YSDK call, so the three OK callbacks come from only
        // two YSDK logins.
        loginAndWait(1, OK);
        assertEquals(2, count(mark, "YSDKApi.login QQ"));
        assertEquals(3, count(mark, OK + "10001@W@"));
    }

    @Test
    public void missingAppAlertsAndFails() {
        // Without com.tencent.mm installed, type 8 shows an alert and fails.
        loginAndWait(8, FAILED);
        assertEquals("登录失败 请安装微信", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        Start.install("com.tencent.mobileqq");
        loginAndWait(4, OK);
        // A QQ session does not let type 8 through: it still fails and never calls YSDK for WX.
        loginAndWait(8, FAILED);
        assertEquals(0, count(mark, "YSDKApi.login WX"));
    }

    @Test
    public void ysdkFailureFailsAndClearsTheCache() {
        Start.install("com.tencent.mm");
        loginAndWait(8, OK);
        assertTrue(count(mark, "YSDKApi.login WX") == 1 && cachedOpenId().length() > 0);

        // The next YSDK login fails with this code, and that failure must blank the cached openid.
        YSDKApi.failNextLogin(3100);
        loginAndWait(8, FAILED);
        assertEquals("", cachedOpenId());
    }

    @Test
    public void serverRefusalLogsInOnceMore() throws Exception {
        HttpServer busy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every request is answered with state 1099 and the message busy.
        busy.createContext("/", exchange -> {
            byte[] body = "{\"state\":1099,\"msg\":\"busy\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        busy.start();
        access.getSDKConfig("4;_;_;http://127.0.0.1:" + busy.getAddress().getPort());
        Start.install("com.tencent.mobileqq");

        access.processSDKLogin(4);
        waitUntil(mark, "OnLoginCallBack(\"1099@W@busy@W@-1@W@");
        // The refusal leads to exactly one further login: two YSDK calls and two 1099 callbacks,
        // and none more after a second of waiting.
        settle(() -> count(mark, "OnLoginCallBack(\"1099@W@") == 2);
        idleFor(1000);
        assertEquals(2, count(mark, "YSDKApi.login QQ"));
        assertEquals(2, count(mark, "OnLoginCallBack(\"1099@W@"));
        busy.stop(0);
    }

    @Test
    public void unreachableServerFailsTheLogin() throws Exception {
        // Nothing listens on this port, so the connection fails at once and the login must report
        // 404.
        int port = freePort();
        access.getSDKConfig("4;_;_;http://127.0.0.1:" + port);
        Start.install("com.tencent.mobileqq");
        loginAndWait(4, FAILED);
        assertEquals(0, count(mark, OK));
    }

    @Test
    public void silentServerMovesTheLoginToTheNextUrl() throws Exception {
        // The socket is bound with a backlog but never accepts, so a connection opens yet no
        // answer comes, and the login has to give up on the first URL.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // Two URLs joined by ";": the silent one first, then the working server.
            access.getSDKConfig("4;_;_;http://127.0.0.1:" + silent.getLocalPort() + ";" + server.baseUrl());
            Start.install("com.tencent.mobileqq");
            loginAndWait(4, OK);
            assertEquals(server.baseUrl(), TalvilinConfig.PHP_LoginSign_URL);

            silent.close(); // the first server ends the connection the login moved on from
            idleFor(1000);
            // A late failure from the abandoned URL must not reach the script after the success.
            assertEquals(0, count(mark, FAILED));
        }
    }

    @Test
    public void shareSdkPlatformSignInReachesTheScript() {
        Talvilin_shareSDK.getInstance().Login_shareSDK("Wechat");
        waitUntil(mark, OK + "10001@W@");
        // The ShareSDK path starts with Platform.showUser for the named platform, before any other
        // recorded call.
        assertTrue(since(mark).get(0).startsWith("Platform.showUser Wechat"));
        assertTrue(TalvilinConfig.isFirstClick);
    }
}

/*
 * Robolectric tests that start the game activity with launch, drive its lifecycle, call the
 * platform bridge as the script would, and check the results. Results are read from the call log
 * in StandIns.calls, from expected script calls, and from Android state seen through Robolectric
 * shadows. Before acting, each test takes the log size as a mark and hands it to got or count.
 * TalvilinConfig fields are static and outlive a test, so settingsTakeEachType puts PHP_platform
 * back when it ends.
 */
package com.talvilin.soccer.access;

import static com.talvilin.soccer.Harness.count;
import static com.talvilin.soccer.Harness.got;
import static com.talvilin.soccer.Harness.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talvilin.soccer.configuration.TalvilinConfig;
import com.talvilin.soccer.utils.TalvilinOpenUDIDManager;
import com.talvilin.soccer.utils.TalvilinUtils;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class PlatformAccessTest {
    private final TalviLinPlatformAccess access = TalviLinPlatformAccess.getInstance();

    @Test
    public void launchRunsTheWholeInit() {
        // The mark is taken before launch here, so the calls that launch itself makes are the ones
        // checked.
        int mark = StandIns.calls().size();
        launch();

        assertTrue(got(mark, "ShareSDK.initSDK"));
        assertTrue(got(mark, "ReYunTrack.initWithKeyAndChannelId"));
        assertTrue(got(mark, "DCAgent.initConfig YOUR_DATAEYE_APP_ID cn_android"));
        assertTrue(got(mark, "YSDKApi.onCreate"));
        assertTrue(got(mark, "YSDKApi.setUserListener"));
        assertTrue(got(mark, "YSDKApi.setBuglyListener"));
        assertTrue(got(mark, "YSDKApi.handleIntent Intent { act=android.intent.action.MAIN"));
        // The open UDID is expected as exactly 16 lowercase hex digits.
        assertTrue(TalvilinOpenUDIDManager.getOpenUDID().matches("[0-9a-f]{16}"));
    }

    @Test
    public void lifecycleReachesTheScriptAndYsdk() {
        // This is a static flag, so it is set here rather than left as earlier tests made it.
        TalvilinConfig.isCloseLoading = false;
        ActivityController<AppActivity> controller = launch();
        int mark = StandIns.calls().size();

        // Sharing clears isFirstClick, and the next resume sets it back to true.
        access.M_share("t");
        assertFalse(TalvilinConfig.isFirstClick);
        controller.pause().resume();
        assertTrue(TalvilinConfig.isFirstClick);

        // The pay payload uses the ;_;_; field separator. After it, two full pause and resume
        // cycles must still give exactly one ProcessSDKCloseLoading call with argument "1".
        access.processPlatformPay("1", "too;_;_;short");
        controller.pause();
        controller.resume().pause();
        assertEquals(1, count(mark, "platformMgr.ProcessSDKCloseLoading(\"1\");"));

        // The waiting dialog must be showing before stop, so that the dismissal the assertion sees
        // is the one stop causes.
        TalvilinUtils.getInstance().startWaiting();
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        controller.stop();
        assertFalse(waiting.isShowing());

        // An intent delivered to the running activity is also handed to YSDK.
        controller.newIntent(new Intent("wakeup"));
        assertTrue(got(mark, "YSDKApi.handleIntent Intent { act=wakeup }"));

        // Type 6 opens the given page for a result and returns the generic reply at once. The real
        // answer comes later through GetSDKConfigCallBack.
        assertEquals("getSDKConfig back", access.getSDKConfig("6;_;_;http://page.example/news"));
        ShadowActivity shadow = shadowOf(controller.get());
        ShadowActivity.IntentForResult opened = shadow.getNextStartedActivityForResult();
        assertEquals(Uri.parse("http://page.example/news"), opened.intent.getData());
        // Cancelling sends RESULT_CANCELED, which is 0, back to the activity, and the request code
        // openWebCode must reach YSDK's onActivityResult.
        shadow.receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        assertTrue(got(mark, "YSDKApi.onActivityResult " + TalvilinUtils.openWebCode));
        // Expected callback: type 6, then result code 0, then the URL, joined by ;_;_; and with
        // each / written as \/.
        assertTrue(got(mark, "GetSDKConfigCallBack(\"6;_;_;0;_;_;http:\\/\\/page.example\\/news\")"));
    }

    @Test
    public void settingsTakeEachType() {
        AppActivity activity = launch().get();
        int mark = StandIns.calls().size();

        // Type 0 copies its value to the clipboard and returns the generic reply.
        assertEquals("getSDKConfig back", access.getSDKConfig("0;_;_;invite-42"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        access.getSDKConfig("3;_;_;401");
        assertEquals("401", TalvilinConfig.PHP_platform);
        // Type 4 takes a ;-separated list: the whole list is kept, and its first entry becomes the
        // login-sign URL.
        access.getSDKConfig("4;_;_;http://a.example;http://b.example");
        assertEquals("http://a.example", TalvilinConfig.PHP_LoginSign_URL);
        assertEquals(2, TalvilinConfig.PHP_LoginSign_URLs.length);
        // Spaces around the pay URL are trimmed before it is stored.
        access.getSDKConfig("5;_;_; http://pay.example ");
        assertEquals("http://pay.example", TalvilinConfig.PHP_pay_URL);

        // Type 7 needs no value and answers through GetSDKConfigCallBack, echoing the type before
        // the value.
        access.getSDKConfig("7");
        assertTrue(got(mark, "GetSDKConfigCallBack(\"7;_;_;android-yyb\")"));

        // Without a value, these four types return an empty string rather than the generic reply.
        // An unknown type such as 99 still gets the generic reply.
        for (String type : new String[] {"0", "3", "4", "5"}) {
            assertEquals("", access.getSDKConfig(type));
        }
        assertEquals("getSDKConfig back", access.getSDKConfig("99;_;_;x"));
        // PHP_platform is static and was set to 401 above, so it is put back to 400 for later
        // tests.
        TalvilinConfig.PHP_platform = "400";
    }

    @Test
    public void settingThirteenSchedulesANotification() {
        AppActivity activity = launch().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));

        // Type 13 with a delay but no text schedules nothing.
        access.getSDKConfig("13;_;_;60");
        assertNull(alarms.peekNextScheduledAlarm());

        // The 60 is in seconds. The trigger must fall at least 60000 ms after a clock reading
        // taken before the call, and at most 60000 ms after one taken after it.
        long before = System.currentTimeMillis();
        access.getSDKConfig("13;_;_;60;_;_;Your team is rested");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() >= before + 60000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 60000);

        alarms.fireAlarm(alarm);
        // The main looper is idled after firing, so work posted to the main thread runs before the
        // notification is read.
        shadowOf(activity.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Soccer", shadowOf(posted).getContentTitle().toString());
        assertEquals("Your team is rested", shadowOf(posted).getContentText().toString());
        // The channel must exist, since Android 8.0 and later drop notifications posted to a
        // missing channel.
        assertNotNull(manager.getNotificationChannel(posted.getChannelId()));
    }

    @Test
    public void popupTipsReachTheScript() {
        launch();
        int mark = StandIns.calls().size();
        // Only the message reaches the script, and its quotes arrive backslash-escaped inside the
        // JavaScript string literal.
        TalvilinCocosClientAccess.getInstance().client_popupTips("title", "Match \"won\"", "cb");
        assertTrue(got(mark, "platformMgr.ClientNotify(\"Match \\\"won\\\"\");"));
    }

    @Test
    public void constantHooksAnswerAsWritten() {
        launch();
        // These hooks return fixed values, whatever argument they are given.
        assertEquals(0, access.processSDKVersionUpdate());
        assertEquals(1, access.getIfLogoutBySDK());
        assertEquals(0, access.getSDKUserCenterAmount());
        assertEquals("getSDKUserCenterCententForIndex back", access.getSDKUserCenterCententForIndex(0));
        assertEquals(0, access.getIsOpenPlatformScreen("x"));
    }
}

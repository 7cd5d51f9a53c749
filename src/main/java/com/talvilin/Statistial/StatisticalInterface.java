/*
 * Forwards game analytics messages to the DataEye SDK. Init_DataEye stores the Activity and
 * configures the agent. The lifecycle hooks log each call, and onResume, onPause and onDestroy
 * also notify DCAgent, so the first two rely on mActivity having been set. DataEye_Statistical
 * takes a JSON string and copies the player fields of its "data" object into static TalvilinConfig
 * fields through InitData_DataEye. It then chooses a DataEye call by the message's numeric type
 * and makes it on a new thread. The shared instance comes from getInstance, and TalvilinConfig is
 * the shared state that the event branches and the payment branch read.
 */
package com.talvilin.Statistial;

import android.app.Activity;
import android.content.Intent;

import com.dataeye.DCAccount;
import com.dataeye.DCAgent;
import com.dataeye.DCEvent;
import com.dataeye.DCVirtualCurrency;
import com.talvilin.soccer.configuration.TalvilinConfig;
import com.talvilin.soccer.utils.TalvilinUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticalInterface {

    /**
     * Created lazily by getInstance. The constructor is public, so an object built with new is a
     * separate instance with its own mActivity.
     */
    private static StatisticalInterface instance;
    /**
     * Set only by Init_DataEye. Until then it is null, and onResume and onPause pass that null to
     * DCAgent.
     */
    public Activity mActivity;

    public StatisticalInterface() {

    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static StatisticalInterface getInstance() {
        if (instance == null) {
            instance = new StatisticalInterface();
        }
        return instance;
    }

    /**
     * Only logs. onStart, onRestart, onStop and onActivityResult send nothing to DataEye.
     */
    protected void onStart() {
        TalvilinUtils.getInstance().LogError("DataEye_Interface  onStart");
    }

    protected void onRestart() {
        TalvilinUtils.getInstance().LogError("DataEye_Interface  onRestart");
    }

    protected void onStop() {
        TalvilinUtils.getInstance().LogError("DataEye_Interface  onStop");
    }

    protected void onResume() {
        TalvilinUtils.getInstance().LogError("DataEye_Interface  onResume");
        // Passes the Activity stored by Init_DataEye, so Init_DataEye has to run before the first
        // resume for the agent to receive a real Activity.
        DCAgent.onResume(mActivity);
    }

    protected void onPause() {
        TalvilinUtils.getInstance().LogError("DataEye_Interface  onPause");
        DCAgent.onPause(mActivity);
    }

    protected void onDestroy() {
        TalvilinUtils.getInstance().LogError("DataEye_Interface  onDestroy");
        // Unlike onResume and onPause, this call takes no Activity, so it does not depend on
        // mActivity.
        DCAgent.onKillProcessOrExit();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        TalvilinUtils.getInstance().LogError("DataEye_Interface  onActivityResult");
    }

    /**
     * Has to run before lifecycle forwarding or events: it stores the Activity and configures
     * DCAgent. Debug mode and report mode 1 are set before initConfig, which receives the app id
     * and the "cn_android" channel string.
     */
    public void Init_DataEye(Activity _activity) {
        mActivity = _activity;
        DCAgent.setDebugMode(true);
        DCAgent.setReportMode(1);
        DCAgent.initConfig(mActivity, "YOUR_DATAEYE_APP_ID", "cn_android");
    }



    /**
     * Copies fifteen keys of data into static TalvilinConfig strings in a fixed order. getString
     * throws on the first missing key and the catch ends the copy, so earlier fields are already
     * overwritten while later ones keep their old values. For example, with no "guildId", name
     * through rankPoint change but guildId through uid do not. JSON numbers come back in string
     * form, so 3 becomes "3".
     */
    public void InitData_DataEye(JSONObject data) {
        try {
            TalvilinConfig.DataEye_name = data.getString("name");
            TalvilinConfig.DataEye_trialPhase = data.getString("trialPhase");
            TalvilinConfig.DataEye_perfectWin = data.getString("perfectWin");
            TalvilinConfig.DataEye_totalGoal = data.getString("totalGoal");
            TalvilinConfig.DataEye_totalWin = data.getString("totalWin");
            TalvilinConfig.DataEye_maxPoint = data.getString("maxPoint");
            TalvilinConfig.DataEye_rankLevel = data.getString("rankLevel");
            TalvilinConfig.DataEye_rankPoint = data.getString("rankPoint");
            TalvilinConfig.DataEye_guildId = data.getString("guildId");
            TalvilinConfig.DataEye_badge = data.getString("badge");
            TalvilinConfig.DataEye_crystal = data.getString("crystal");
            TalvilinConfig.DataEye_gold = data.getString("gold");
            TalvilinConfig.DataEye_exp = data.getString("exp");
            TalvilinConfig.DataEye_level = data.getString("level");
            TalvilinConfig.DataEye_uid = data.getString("uid");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



    // Message types handled by DataEye_Statistical
    public final byte DataEye_Login = 0;

    /**
     * These fields are final with constant initializers, so they are compile-time constants. That
     * lets them serve as case labels in the switch below even though they are instance fields; the
     * int eventType is compared against the widened byte values.
     */
    public final byte DataEye_CreatRole = 1;

    public final byte DataEye_LevelUP = 2;

    public final byte DataEye_RankLevelUP = 3;

    public final byte DataEye_RankPointUP = 4;

    public final byte DataEye_NewcomerFirstStepTime = 5;

    public final byte DataEye_NewcomerSecondStepTime = 6;

    public final byte DataEye_NewcomerThirdStepTime = 7;

    /**
     * Values jump from 7 to 11. A message with type 8, 9 or 10, or any other unlisted value,
     * reaches the default branch and sends nothing, though InitData_DataEye has still run.
     */
    public final byte DataEye_NewSecondStepCount = 11;

    public final byte DataEye_NewThirdStepCount = 12;

    public final byte DataEye_FirstLoginFightCount = 13;

    public final byte DataEye_FirstLoginSuccCount = 14;

    public final byte DataEye_Pay = 15;

    /**
     * Entry point for one analytics message. The text must be a JSON object with an integer "type"
     * and an object "data". Decoding and copying into TalvilinConfig happen on the calling
     * thread; the DataEye call runs on a new worker thread.
     */
    public void DataEye_Statistical(String statisticalMSG) {

        JSONObject message = null;
        JSONObject data = null;
        int type = -1;

        // For example, {"type":4,"data":{...}} sets type to 4 and data to the inner object. If
        // "type" is missing, parsing stops with type still -1; if "data" is missing, type is set
        // but data stays null.
        try {
            message = new JSONObject(statisticalMSG);
            type = message.getInt("type");
            data = message.getJSONObject("data");

        } catch (JSONException e) {
            TalvilinUtils.getInstance().Log("statisticalInterface json error " + e.toString());
            e.printStackTrace();
        }


        // Each of these failures returns before any TalvilinConfig field is touched. A well-formed
        // message whose type is literally -1 is also dropped here.
        if (type == -1 || message == null || data == null)
        {
            TalvilinUtils.getInstance().Log("DataEye_Statistical type == -1 || mObject == null || mmObject == null ");
            return;
        }

        // The fields are copied into TalvilinConfig before the worker starts. Thread.start()
        // makes those writes visible to the worker.
        InitData_DataEye(data);

        // Copied into locals that are never reassigned, so the anonymous Thread can capture them.
        int eventType = type;

        final JSONObject eventData = data;

        // Each message gets its own thread, so two messages sent close together may reach DataEye
        // in either order.
        new Thread() {
            @Override
            public void run() {
                switch (eventType) {
                    case DataEye_Login:
                        // If "id" is missing, the catch leaves id as the empty string, and
                        // DCAccount.login is still called with it.
                        String id = "";
                        try {
                            id = eventData.getString("id");
                        } catch (JSONException e) {
                            TalvilinUtils.getInstance().Log("DataEye_Login json error " + e.toString());
                            e.printStackTrace();
                        }

                        TalvilinUtils.getInstance().Log("0 DataEye_Login id:" + id);
                        TalvilinUtils.getInstance().Log("DataEye_Interface statisticalMSG \u9427\u5a5a\u6ab0 = " + statisticalMSG);

                        DCAccount.login(id);

                        break;
                    case DataEye_CreatRole:
                        TalvilinUtils.getInstance().Log("DataEye_Interface statisticalMSG \u9352\u6d9c\ue757 = " + statisticalMSG);
                        // Role creation, level-up and rank level-up each send only an event id
                        // taken from TalvilinConfig, with no parameters; the payload appears only
                        // in the log line.
                        DCEvent.onEvent(TalvilinConfig.DataEye_eventId_role);
                        break;
                    case DataEye_LevelUP:
                        TalvilinUtils.getInstance().Log("DataEye_Interface statisticalMSG \u7edb\u590c\u9a87\u93bb\u612c\u5d0c= " + statisticalMSG);
                        DCEvent.onEvent(TalvilinConfig.DataEye_eventId_lvlup);
                        break;
                    case DataEye_RankLevelUP:
                        TalvilinUtils.getInstance().Log("DataEye_Interface statisticalMSG \u9471\u65c7\u798c\u7edb\u590c\u9a87\u93bb\u612c\u5d0c= " + statisticalMSG);
                        DCEvent.onEvent(TalvilinConfig.DataEye_eventId_class);
                        break;
                    case DataEye_RankPointUP:
                        TalvilinUtils.getInstance().Log("DataEye_Interface statisticalMSG \u6fc2\u6828\u6f82\u93c1\u62cc\u5e4f\u5bf0\ufffd= " + statisticalMSG);

                        int trophy = 0;
                        int UID = 0;

                        try {
                            // Both are read from "data", like the fields InitData_DataEye copies.
                            // If the first read throws, UID stays 0 as well.
                            trophy = eventData.getInt("rankPoint");

                            UID = eventData.getInt("uid");

                        } catch (JSONException e) {
                            TalvilinUtils.getInstance().Log("DataEye_RankPointUP json error " + e.toString());
                            e.printStackTrace();
                        }
                        TalvilinUtils.getInstance().Log("4 DataEye_RankPointUP trophy:" + trophy + "  UID:" + UID);

                        // The map keys are "trophy" and "UID" whatever the JSON keys are. For
                        // example, rankPoint 120 and uid 7 give {trophy=120, UID=7}.
                        HashMap<String, Object> mHashMap5 = new HashMap<String, Object>();

                        mHashMap5.put("trophy", trophy);
                        mHashMap5.put("UID", UID);

                        DCEvent.onEvent(TalvilinConfig.DataEye_eventId_trophy, mHashMap5);
                        break;
                    case DataEye_NewcomerFirstStepTime:
                        TalvilinUtils.getInstance().Log("DataEye_Interface statisticalMSG \u7039\u5c7e\u579a\u7ed7\ue0ff\u7af4\u59dd\u30e6\u67ca\u93b5\u5b2a\u7d29\u7035\u80a9\u6b91\u93c3\u5815\u68ff= " + statisticalMSG);

                        // Variables declared in this case stay in scope for the later cases of the
                        // switch, which is why later branches reuse time, l_time and count.
                        String time = "";
                        long l_time = 0;
                        int count = 0;

                        // getLong reads "time" as milliseconds since the epoch. If it throws,
                        // count is not read either, and both stay 0.
                        try {
                            l_time = eventData.getLong("time");
                            count = eventData.getInt("count");


                        } catch (JSONException e) {
                            TalvilinUtils.getInstance().Log("DataEye_NewcomerFirstStepTime json error " + e.toString());
                            e.printStackTrace();
                        }
                        TalvilinUtils.getInstance().Log("5 DataEye_NewcomerFirstStepTime time:" + time + "  l_time:" + l_time + "  count:" + count);

                        // The pattern puts two spaces between date and time and uses the device's
                        // default time zone and locale. An l_time of 0 formats as the epoch
                        // instant in that zone.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
                        Date date = new Date(l_time);
                        time = sdf.format(date);

                        TalvilinUtils.getInstance().Log("\u7039\u5c7e\u579a\u7ed7\ue0ff\u7af4\u59dd\u30e6\u67ca\u93b5\u5b2a\u7d29\u7035\u80a9\u6b91\u93c3\u5815\u68ff+\u5a06\u2103\u669f  time\u951b\ufffd" + time + "  count:" + count);

                        // Two separate events are sent: the formatted time under the step-one time
                        // id, and the count under the tutorial2_try id.
                        HashMap<String, Object> mHashMap6 = new HashMap<String, Object>();

                        mHashMap6.put("time", time);
                        DCEvent.onEvent(TalvilinConfig.DataEye_eventId_tutorial1_time, mHashMap6);

                        HashMap<String, Object> mHashMap6_2 = new HashMap<String, Object>();
                        mHashMap6_2.put("count", count);
                        DCEvent.onEvent(TalvilinConfig.DataEye_eventId_tutorial2_try, mHashMap6_2);

                        break;
                    case DataEye_NewcomerSecondStepTime:
                        TalvilinUtils.getInstance().Log("DataEye_Interface statisticalMSG \u7039\u5c7e\u579a\u7ed7\ue0ff\u7c29\u59dd\u30e6\u67ca\u93b5\u5b2a\u7d29\u7035\u80a9\u6b91\u93c3\u5815\u68ff= " + statisticalMSG);

                        // Reassigned because entering this case directly skips the earlier
                        // initializers, leaving time and l_time declared but unassigned.
                        time = "";
                        l_time = 0;
                        int count2 = 0;

                        try {
                            l_time = eventData.getLong("time");
                            count2 = eventData.getInt("count");

                        } catch (JSONException e) {
                            TalvilinUtils.getInstance().Log("DataEye_NewcomerSecondStepTime json error " + e.toString());
                            e.printStackTrace();
                        }
                        TalvilinUtils.getInstance().Log("6 DataEye_NewcomerSecondStepTime time:" + time + "  l_time:" + l_time + "  count:" + count2);

                        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
                        Date date2 = new Date(l_time);
                        time = sdf2.format(date2);

                        TalvilinUtils.getInstance().Log("\u7039\u5c7e\u579a\u7ed7\ue0ff\u7af4\u59dd\u30e6\u67ca\u93b5\u5b2a\u7d29\u7035\u80a9\u6b91\u93c3\u5815\u68ff+\u5a06\u2103\u669f  time\u951b\ufffd" + time + "  count:" + count2);

                        // Same pattern as step one, shifted by one: tutorial2_time gets the time
                        // and tutorial3_try gets the count.
                        HashMap<String, Object> mHashMap7 = new HashMap<String, Object>();

                        mHashMap7.put("time", time);
                        DCEvent.onEvent(TalvilinConfig.DataEye_eventId_tutorial2_time, mHashMap7);

                        HashMap<String, Object> mHashMap7_2 = new HashMap<String, Object>();
                        mHashMap7_2.put("count", count2);
                        DCEvent.onEvent(TalvilinConfig.DataEye_eventId_tutorial3_try, mHashMap7_2);

                        break;
                    case DataEye_NewcomerThirdStepTime:
                        TalvilinUtils.getInstance().Log("DataEye_Interface statisticalMSG \u7039\u5c7e\u579a\u7ed7\ue0ff\u7b01\u59dd\u30e6\u67ca\u93b5\u5b2a\u7d29\u7035\u80a9\u6b91\u93c3\u5815\u68ff= " + statisticalMSG);

                        // Nothing is read from eventData in this branch. The map always carries a
                        // time of 0 and an empty UID.
                        long stepTime = 0L;
                        String uidText = "";

                        HashMap<String, Object> mHashMap8 = new HashMap<String, Object>();

                        mHashMap8.put("time", stepTime);
                        mHashMap8.put("UID", uidText);
                        // The event id here is a literal, not a TalvilinConfig field.
                        DCEvent.onEvent("tutorial3_time", mHashMap8);

                        break;
                    case DataEye_NewSecondStepCount:
                        TalvilinUtils.getInstance().Log("DataEye_Interface statisticalMSG \u7039\u5c7e\u579a\u7ed7\ue0ff\u7c29\u59dd\u30e6\u67ca\u93b5\u5b2a\u7d29\u7035\u80a9\u6b91\u93c3\u5815\u68ff= " + statisticalMSG);

                        // count and uidText were declared in earlier cases and are reset because
                        // this branch can be entered directly. This branch and the next three send
                        // the fixed values 0 and "" with their event ids.
                        count = 0;
                        uidText = "";

                        HashMap<String, Object> mHashMap9 = new HashMap<String, Object>();

                        mHashMap9.put("count", count);
                        mHashMap9.put("UID", uidText);
                        // Uses the same event id as the count event sent by the step-one branch.
                        DCEvent.onEvent(TalvilinConfig.DataEye_eventId_tutorial2_try, mHashMap9);

                        break;
                    case DataEye_NewThirdStepCount:
                        TalvilinUtils.getInstance().Log("DataEye_Interface statisticalMSG \u7039\u5c7e\u579a\u7ed7\ue0ff\u7b01\u59dd\u30e6\u67ca\u93b5\u5b2a\u7d29\u7035\u80a9\u6b91\u93c3\u5815\u68ff= " + statisticalMSG);

                        count = 0;
                        uidText = "";

                        HashMap<String, Object> mHashMap10 = new HashMap<String, Object>();

                        mHashMap10.put("count", count);
                        mHashMap10.put("UID", uidText);
                        // Uses the same event id as the count event sent by the step-two branch.
                        DCEvent.onEvent(TalvilinConfig.DataEye_eventId_tutorial3_try, mHashMap10);
                        break;
                    case DataEye_FirstLoginFightCount:
                        TalvilinUtils.getInstance().Log("DataEye_Interface statisticalMSG \u68e3\u6828\ue0bc\u9427\u8bf2\u7d8d\u93c3\u60f0\u7e5b\u7f01\ue15e\ue1ee\u93b4\u6a3b\ue0bc\u93c1\ufffd= " + statisticalMSG);
                        count = 0;
                        uidText = "";

                        HashMap<String, Object> mHashMap11 = new HashMap<String, Object>();
                        mHashMap11.put("count", count);
                        mHashMap11.put("UID", uidText);
                        // Sent under the first-login battle id; the win counterpart below differs
                        // only in its event id.
                        DCEvent.onEvent(TalvilinConfig.DataEye_eventId_firstlogin_battle, mHashMap11);
                        break;
                    case DataEye_FirstLoginSuccCount:
                        TalvilinUtils.getInstance().Log("DataEye_Interface statisticalMSG \u68e3\u6828\ue0bc\u9427\u8bf2\u7d8d\u9473\u6ec3\u57c4\u5a06\u2103\u669f= " + statisticalMSG);

                        count = 0;
                        uidText = "";

                        HashMap<String, Object> mHashMap12 = new HashMap<String, Object>();
                        mHashMap12.put("count", count);
                        mHashMap12.put("UID", uidText);
                        DCEvent.onEvent(TalvilinConfig.DataEye_eventId_firstlogin_win, mHashMap12);
                        break;
                    case DataEye_Pay:
                        TalvilinUtils.getInstance().Log("DataEye_Interface statisticalMSG \u934f\u546d\ufffd\u517c\u579a\u9354\ufffd = " + statisticalMSG);
                        // These log lines show only the current TalvilinConfig order values;
                        // nothing from the message's data is used in this branch.
                        TalvilinUtils.getInstance().Log("DataEye_Interface statisticalMSG \u934f\u546d\ufffd\u517c\u579a\u9354\ufffd MeChanistConfig.DataEye_orderID\u951b\ufffd " + TalvilinConfig.DataEye_orderID);
                        TalvilinUtils.getInstance().Log("DataEye_Interface statisticalMSG \u934f\u546d\ufffd\u517c\u579a\u9354\ufffd MeChanistConfig.DataEye_money\u951b\ufffd " + TalvilinConfig.DataEye_money);
                        TalvilinUtils.getInstance().Log("DataEye_Interface statisticalMSG \u934f\u546d\ufffd\u517c\u579a\u9354\ufffd MeChanistConfig.DataEye_currencyType\u951b\ufffd " + TalvilinConfig.DataEye_currencyType);
                        TalvilinUtils.getInstance().Log("DataEye_Interface statisticalMSG \u934f\u546d\ufffd\u517c\u579a\u9354\ufffd MeChanistConfig.DataEye_paymentType\u951b\ufffd " + TalvilinConfig.DataEye_paymentType);

                        // The order fields are read from TalvilinConfig and are not set by
                        // InitData_DataEye, so they must already be filled elsewhere before a type
                        // 15 message arrives. The second argument is passed as null.
                        DCVirtualCurrency.paymentSuccess(TalvilinConfig.DataEye_orderID, null, TalvilinConfig.DataEye_money, TalvilinConfig.DataEye_currencyType, TalvilinConfig.DataEye_paymentType);


                        break;
                    default:
                        break;
                }
            }
        }.start();

    }

}

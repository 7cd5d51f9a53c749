/*
 * Turns client tracking messages into ReYun analytics calls. Init_Statistical must run first: it
 * stores the activity and, only when TalvilinConfig.isOpenReYun is set, initialises ReYunTrack
 * with the configured key and channel. statistical splits a message on ";_;_;" and reads the event
 * type from field 0 on the caller's thread. It then starts a new thread per message, whose switch
 * picks the ReYun call and the fields it needs by position. Every ReYun call is guarded by the
 * same isOpenReYun flag, and the lifecycle hooks only log.
 */
package com.talvilin.Statistial;

import android.app.Activity;
import android.content.Intent;

import com.talvilin.soccer.configuration.TalvilinConfig;
import com.talvilin.soccer.utils.TalvilinUtils;
import com.reyun.sdk.ReYunTrack;

public class TalvilinStatistical {

    /**
     * Single shared instance, created lazily by getInstance and reused afterwards.
     */
    private static TalvilinStatistical instance = null;

    /**
     * Set by Init_Statistical and null until then; statistical itself does not read it.
     */
    public Activity mActivity;

    /**
     * Event type codes matched against field 0 of a message. Tutorial_Start,
     * Tutorial_ClickContract and Tutorial_GetContract have no case in statistical and fall to its
     * default, which does nothing.
     */
    public static final int Statistic_Login = 0;
    public static final int Statistic_CreatRole = 1;
    public static final int Statistic_LevelUP = 2;

    public static final int Statistic_StartPay = 5;
    public static final int Statistic_Pay = 6;

    public static final int Statistic_Tutorial_register = 1005;

    public static final int Statistic_Tutorial_Start = 1010;

    public static final int Statistic_Tutorial_Step_1 = 1021;
    public static final int Statistic_Tutorial_Step_2 = 1022;
    public static final int Statistic_Tutorial_Step_3 = 1023;

    public static final int Statistic_Tutorial_Rename = 1030;
    public static final int Statistic_Tutorial_ClickContract = 1040;
    public static final int Statistic_Tutorial_GetContract = 1049;

    /**
     * Creates the instance on the first call and returns the same object afterwards; construction
     * sets nothing, so Init_Statistical must still be called to store the activity and start
     * ReYun.
     */
    public static TalvilinStatistical getInstance(){

        if(instance == null){

            instance = new TalvilinStatistical();
        }

        return instance;
    }

    public void Init_Statistical(Activity _activity){

        mActivity = _activity;

        // The same flag guards each ReYun call in statistical, so when it is off ReYun is neither
        // initialised nor called and events are only logged.
        if(TalvilinConfig.isOpenReYun) {
            ReYunTrack.initWithKeyAndChannelId(mActivity, TalvilinConfig.ReYun_appKey,TalvilinConfig.ReYun_channelId);
        }
    }

    /**
     * 客户端埋点信息统计
     * @param statisticalMSG 各字段以";_;_;"分隔，第一个字段为统计类型
     */
    public void statistical(String statisticalMSG){

        // Null or empty messages are logged and dropped before splitting, so no worker thread is
        // started for them.
        if(statisticalMSG == null || statisticalMSG.length() < 1){

            TalvilinUtils.getInstance().LogError("TalvilinStatistical statistical(msg) msg is null");

            return;
        }

        TalvilinUtils.getInstance().Log("TalvilinStatistical statisticalMSG = " + statisticalMSG);

        // Fields are taken by position, e.g. "2;_;_;a;_;_;b;_;_;c;_;_;d;_;_;e;_;_;7" splits into
        // seven fields with type 2 at index 0 and level 7 at index 6. A message with no separator
        // yields one field.
        final String [] statisticalArray = statisticalMSG.split(";_;_;");

        // Parsed on the calling thread, so a non-numeric first field throws NumberFormatException
        // to the caller and no thread starts.
        final int statisticalType = Integer.parseInt(statisticalArray[0]);

        // Each message gets its own thread, so the ReYun calls run off the caller's thread and
        // their order across messages is not fixed. A return inside a case only ends this thread.
        new Thread() {
            public void run() {

                switch(statisticalType) {

                    // Registration is only logged; no ReYun event is sent.
                    case Statistic_Tutorial_register:
                        TalvilinUtils.getInstance().Log("Statistic_register");
                        break;

                    case Statistic_Login:

                        TalvilinUtils.getInstance().Log("Statistic_Login");

                        /*=========================ReYun==========================*/
                        if (TalvilinConfig.isOpenReYun) {

                            // At least six fields are required although only field 1 is read and
                            // passed to setLoginSuccessBusiness; a shorter message ends the thread
                            // without an event.
                            if (statisticalArray.length < 6) {
                                TalvilinUtils.getInstance().Log("Statistic_CreatRole statisticalArray.length != 6");
                                return;
                            }

                            TalvilinUtils.getInstance().Log("Statistic_Login ReYun");

                            ReYunTrack.setLoginSuccessBusiness(statisticalArray[1]);

                        }
                        /*=========================ReYun==========================*/
                        break;
                    case Statistic_CreatRole:

                        TalvilinUtils.getInstance().Log("Statistic_CreatRole");

                        /*=========================ReYun==========================*/
                        if (TalvilinConfig.isOpenReYun) {

                            // Same six-field rule as login; field 1 goes to
                            // setRegisterWithAccountID.
                            if (statisticalArray.length < 6) {
                                TalvilinUtils.getInstance().Log("Statistic_CreatRole statisticalArray.length != 6");
                                return;
                            }

                            TalvilinUtils.getInstance().Log("Statistic_CreatRole ReYun");

                            ReYunTrack.setRegisterWithAccountID(statisticalArray[1]);

                        }
                        /*=========================ReYun==========================*/

                        break;
                    case Statistic_LevelUP:

                        // The length check runs before the ReYun flag, so a short message ends the
                        // thread even when ReYun is off. Field 6 must be an integer or parseInt
                        // throws on this thread.
                        if(statisticalArray.length < 7){
                            TalvilinUtils.getInstance().Log("Statistic_LevelUP length < 2 return");
                            return;
                        }

                        int level = Integer.parseInt(statisticalArray[6]);

                        TalvilinUtils.getInstance().Log("Statistical_RoleLevelUp: lv"+level);

                        /*=========================ReYun==========================*/
                        if(TalvilinConfig.isOpenReYun){

                            TalvilinUtils.getInstance().Log("Statistical_RoleLevelUp ReYun : lv"+level);

                            // Only levels 2, 3 and 5 map to ReYun events; e.g. level 4 is logged
                            // and nothing is sent.
                            if(level == 2){
                                ReYunTrack.setEvent(TalvilinConfig.ReYun_lv2);
                            } else if(level == 3){
                                ReYunTrack.setEvent(TalvilinConfig.ReYun_lv3);
                            } else if(level == 5){
                                ReYunTrack.setEvent(TalvilinConfig.ReYun_lv5);
                            }

                        }
                        /*=========================ReYun==========================*/
                        break;
                    case Statistic_StartPay:

                        TalvilinUtils.getInstance().Log("Statistic_StartPay");

                        // Needs five fields: fields 1, 2 and 3 go to setPayment as strings and
                        // field 4 is the amount.
                        if(statisticalArray.length < 5){
                            TalvilinUtils.getInstance().Log("Statistic_StartPay statisticalArray.length != 5");
                            return;
                        }

                        /*=========================ReYun==========================*/
                        if(TalvilinConfig.isOpenReYun){

                            // A non-numeric amount throws here, ending the thread before
                            // setPayment runs.
                            float money_reyun = Float.parseFloat(statisticalArray[4]);

                            TalvilinUtils.getInstance().Log("Statistic_StartPay.ReYun  statisticalArray[1]:"+statisticalArray[1]+
                            "  statisticalArray[2]:"+statisticalArray[2]+"  statisticalArray[3]:"+statisticalArray[3]+"  money_reyun:"+money_reyun);

                            ReYunTrack.setPayment(statisticalArray[1],statisticalArray[2],statisticalArray[3], money_reyun);
                        }

                        /*=========================ReYun==========================*/
                        break;
                    case Statistic_Pay:

                        TalvilinUtils.getInstance().Log("Statistic_Pay");

                        // Needs eight fields. The message built in Talvilin_YYB_SDK.buy_code has
                        // exactly eight: type, money, money, transaction id, transaction id,
                        // payment type, money type, money, so fields 4, 5 and 6 are transaction
                        // id, payment type and money type and field 7 is the amount.
                        if(statisticalArray.length < 8){
                            TalvilinUtils.getInstance().Log("Statistic_Pay statisticalArray.length != 7");
                            return;
                        }

                        // Field 1 must parse as a float, or the thread ends here before the ReYun
                        // call.
                        Float.parseFloat(statisticalArray[1]);
                        /*=========================ReYun==========================*/
                        if(TalvilinConfig.isOpenReYun){

                            float money_reyun = Float.parseFloat(statisticalArray[7]);

                            TalvilinUtils.getInstance().Log("Statistic_Pay.ReYun  statisticalArray[4]:"+statisticalArray[4]+"  statisticalArray[5]:"+statisticalArray[5]+"  statisticalArray[6]:"+statisticalArray[6]+"  money_reyun:"+money_reyun);

                            ReYunTrack.setPayment(statisticalArray[4],statisticalArray[5],statisticalArray[6],money_reyun);

                        }
                        /*=========================ReYun==========================*/
                        break;
                    /*=========================Tutorial==========================*/
                    case Statistic_Tutorial_Step_1:

                        // The three tutorial steps and rename each send one fixed event name from
                        // TalvilinConfig and read no field beyond the type.
                        TalvilinUtils.getInstance().Log("Statistic_oneStep");

                        /*=========================ReYun==========================*/
                        if(TalvilinConfig.isOpenReYun){

                            TalvilinUtils.getInstance().Log("Statistic_oneStep ReYun");

                            ReYunTrack.setEvent(TalvilinConfig.ReYun_01step);
                        }
                        /*=========================ReYun==========================*/
                        break;

                    case Statistic_Tutorial_Step_2:

                        TalvilinUtils.getInstance().Log("Statistic_TwoStep");

                        /*=========================ReYun==========================*/
                        if(TalvilinConfig.isOpenReYun){

                            TalvilinUtils.getInstance().Log("Statistic_TwoStep ReYun");

                            ReYunTrack.setEvent(TalvilinConfig.ReYun_02step);
                        }
                        /*=========================ReYun==========================*/
                        break;

                    case Statistic_Tutorial_Step_3:

                        TalvilinUtils.getInstance().Log("Statistic_ThirdStep");

                        /*=========================ReYun==========================*/
                        if(TalvilinConfig.isOpenReYun){

                            TalvilinUtils.getInstance().Log("Statistic_ThirdStep ReYun");

                            ReYunTrack.setEvent(TalvilinConfig.ReYun_03step);

                        }
                        /*=========================ReYun==========================*/
                        break;

                    case Statistic_Tutorial_Rename:

                        TalvilinUtils.getInstance().Log("Statistic_name");

                        /*=========================ReYun==========================*/
                        if(TalvilinConfig.isOpenReYun){

                            TalvilinUtils.getInstance().Log("Statistic_name ReYun");

                            ReYunTrack.setEvent(TalvilinConfig.ReYun_name);

                        }
                        /*=========================ReYun==========================*/
                        break;

                    // Unknown types, including the codes declared above without a case, are
                    // ignored without logging.
                    default: break;
                }

            }
        }.start();

    }


	/*=============Activity声明周期 Start==========*/
	
	protected void onStart(){

		// These lifecycle methods only log; the class does not extend Activity, so they run only
		// when some other code calls them.
		TalvilinUtils.getInstance().Log("Statistical  onStart");
		
	}

	protected void onRestart(){

		TalvilinUtils.getInstance().Log("Statistical  onRestart");
	}
	
	protected void onStop(){

		TalvilinUtils.getInstance().Log("Statistical  onStop");
	}

	protected void onResume() {

		TalvilinUtils.getInstance().Log("Statistical  onResume");
	}

	protected void onPause() {

		TalvilinUtils.getInstance().Log("Statistical  onPause");
	}

	protected void onDestroy(){

		TalvilinUtils.getInstance().Log("Statistical  onDestroy");
	}

	protected	void onActivityResult(int requestCode, int resultCode,
								  Intent data){

		TalvilinUtils.getInstance().Log("Statistical  onActivityResult");

	}
	
	/*=============Activity声明周期 End==========*/
}

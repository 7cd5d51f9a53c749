/*
 * Holds the platform layer's settings and running state as public static fields, so every class in
 * the process reads and writes one shared copy with no locking and no reset between uses. The
 * fields cover login state flags, server URLs and request values for login and pay, session values
 * filled in during sign-in, and fixed event names and values passed to the two statistics
 * libraries. Tests read these fields after a call to see where it went, for example
 * PHP_LoginSign_URL after a login has moved to another server.
 */
package com.talvilin.soccer.configuration;

/**
 * Settings and state shared by the platform layer. The script sets the server URLs through
 * getSDKConfig types 4 and 5; keys and app ids are placeholders to be filled per release.
 */
public class TalvilinConfig {

	/*=========================状态==========================*/
	public static boolean isOpenReYun = true;
	/**
	 * LoginTest checks that this is true again once a ShareSDK sign-in has finished.
	 */
	public static boolean isFirstClick = true;// 分享/登录可以点击
	public static boolean isCloseLoading = false;
	public static boolean isCanLoginCallBack = false;
	public static boolean isLogin = false;
	public static boolean isLoginTimeOut = false;

	public static int loginType = 0;
	public static int loginTimes = 0;

	public static String openWebUrl = "";

	/*=========================PHP==========================*/
	public static String PHP_LoginSign_URL = "http://login.game-server.example";
	/**
	 * Starts null, beside an index that starts at 0; LoginTest sees PHP_LoginSign_URL switch to
	 * the second address of a semicolon-separated list when the first server stays silent.
	 */
	public static String[] PHP_LoginSign_URLs = null;
	public static int PHP_LoginSign_which = 0;
	public static String PHP_Login_SignKey = "YOUR_LOGIN_SIGN_KEY";
	/**
	 * Names the digest; TalvilinUtils.getMD5Str is the MD5 helper shown and returns 32 lowercase
	 * hex digits.
	 */
	public static String PHP_sign_type = "md5";
	public static String PHP_pay_URL = "http://pay.game-server.example";
	/**
	 * After getSDKConfig type 5, PayShareTest sees the pay callback reach /Android/openqq on the
	 * newly given host, so this default is not the only address used.
	 */
	public static String PHP_YYB_payCallback = "http://pay.game-server.example/Android/openqq";
	public static String PHP_PlatformSignURL = "";
	public static String PHP_PlatformSignURL_YYB = "http://login.game-server.example/Login/Openqq";

	public static int PHP_operation_login = 1;
	public static String PHP_carrier = "mjcn_aos";
	public static String PHP_platform = "400";
	public static String PHP_gameid = "4";
	public static String PHP_adfrom = "";
	public static String PHP_adfrom2 = "";
	public static String PHP_adfrom_YYB_QQ = "YYB_QQ_cn";
	public static String PHP_adfrom2_YYB_QQ = "YYB_QQ_cn_aos";
	public static String PHP_adfrom_YYB_WX = "YYB_WX_cn";
	public static String PHP_adfrom2_YYB_WX = "YYB_WX_cn_aos";

	public static String SDK_APP_ID = "";
	public static String SDK_APP_ID_YYB = "YOUR_YYB_APP_ID";

	/*=========================YYB==========================*/
	public static String YYB_sandbox = "0";
	public static String YYB_type = "";
	/**
	 * After a QQ sign-in, LoginTest expects this to equal the openid cached under _YYB_openid in
	 * the WXLoginDate preferences.
	 */
	public static String YYB_openid = "";
	public static String YYB_openkey = "";
	public static String YYB_openkey_pay = "";
	public static String YYB_pf = "";
	public static String YYB_pf_key = "";
	public static String YYB_zoneid = "1";
	public static String YYB_session_id = "";
	public static String YYB_session_type = "";

	/*=========================ReYun==========================*/
	public static String ReYun_appKey = "YOUR_REYUN_APP_KEY";
	public static String ReYun_channelId = "YYB";
	public static String ReYun_transactionId = "";
	public static String ReYun_money = "";
	public static String ReYun_paymentType = "YYB";
	public static String ReYun_moneyType = "CNY";
	/**
	 * StatisticsTest expects ReYunTrack.setEvent calls carrying exactly these values (lv2, lv3,
	 * lv5, the three steps and name), each once.
	 */
	public static String ReYun_lv2 = "lv2";
	public static String ReYun_lv3 = "lv3";
	public static String ReYun_lv5 = "lv5";
	public static String ReYun_01step = "01step";
	public static String ReYun_02step = "02step";
	public static String ReYun_03step = "03step";
	public static String ReYun_name = "name";

	/*=========================DataEye==========================*/
	public static String DataEye_name = "";
	public static String DataEye_trialPhase = "";
	public static String DataEye_perfectWin = "";
	public static String DataEye_totalGoal = "";
	public static String DataEye_totalWin = "";
	public static String DataEye_maxPoint = "";
	public static String DataEye_rankLevel = "";
	public static String DataEye_rankPoint = "";
	public static String DataEye_guildId = "";
	public static String DataEye_badge = "";
	public static String DataEye_crystal = "";
	public static String DataEye_gold = "";
	public static String DataEye_exp = "";
	public static String DataEye_level = "";
	public static String DataEye_uid = "";

	public static String DataEye_orderID = "";
	public static String DataEye_money = "";
	/**
	 * These two values end the DCVirtualCurrency.paymentSuccess call in PayShareTest, after the
	 * order id and the amount.
	 */
	public static String DataEye_currencyType = "CNY";
	public static String DataEye_paymentType = "YYB";

	/**
	 * Each id here is the first word of a DCEvent.onEvent call that StatisticsTest expects.
	 */
	public static String DataEye_eventId_role = "role";
	public static String DataEye_eventId_lvlup = "lvlup";
	public static String DataEye_eventId_class = "class";
	public static String DataEye_eventId_trophy = "trophy";
	public static String DataEye_eventId_tutorial1_time = "tutorial1_time";
	public static String DataEye_eventId_tutorial2_time = "tutorial2_time";
	public static String DataEye_eventId_tutorial2_try = "tutorial2_try";
	public static String DataEye_eventId_tutorial3_try = "tutorial3_try";
	public static String DataEye_eventId_firstlogin_battle = "firstlogin_battle";
	public static String DataEye_eventId_firstlogin_win = "firstlogin_win";
}

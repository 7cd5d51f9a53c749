/*
 * Drives YSDK login and recharge for QQ and WeChat and passes results to the game client and a PHP
 * backend. YYB_init must run first: it starts YSDK, registers the login and crash listeners and
 * handles the launch intent. YYB_login records the login type and goes through getSaveData, which
 * either starts a YSDK login or, for types other than 4 and 8 with a cached account, posts that
 * account to PHP. A successful login reaches readyForPay through the user listener, which fills
 * TalvilinConfig's static session fields, caches the account in SharedPreferences and posts it to
 * PHP. buy_code later reads those same static fields when a recharge succeeds.
 */
package com.talvilin.soccer.YYB;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talvilin.Statistial.TalvilinStatistical;
import com.talvilin.soccer.access.TalvilinCocosClientAccess;
import com.talvilin.soccer.access.PostToPHP;
import com.talvilin.soccer.configuration.TalvilinConfig;
import com.talvilin.soccer.utils.TalvilinUtils;
import com.tencent.tmgp.mjyybsoccer.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;

import org.cocos2dx.javascript.AppActivity;

public class Talvilin_YYB_SDK {

    /**
     * Shared instance, created lazily by getInstance.
     */
    private static Talvilin_YYB_SDK instance = null;

    /**
     * Set by YYB_init; the YSDK and preference calls in this class go through
     * AppActivity.getInstance() instead.
     */
    private Activity mActivity;

    /**
     * Returns one instance for the process, built on the first call.
     */
    public static Talvilin_YYB_SDK getInstance(){

        if(instance == null){

            instance = new Talvilin_YYB_SDK();

        }

        return instance;
    }

    public void YYB_init(Activity _activity){

        mActivity = _activity;

        // YSDK is started with AppActivity's instance rather than the passed activity, so
        // AppActivity must exist before this call.
        YSDKApi.onCreate(AppActivity.getInstance());

        YSDKApi.setUserListener(new UserListener(){

            /** 登录请求后的回调。
             * 回调的结果包含用户登录状态和账户信息，根据 flag 判断请求结果。
             * msg 是错误提示，可以作为错误分析的参考信息。
             */
            @Override
            public void OnLoginNotify(UserLoginRet ret) {

                // Flag 0 is success and goes to readyForPay; any other flag is reported to the
                // client with the flag value and an empty message.
                switch(ret.flag) {
                    case 0:// 登陆成功
                        TalvilinUtils.getInstance().Log("YYB_init OnLoginNotify eFlag.Succ");

                        readyForPay(ret);


                        break;
                    default:
                    TalvilinUtils.getInstance().Log("OnLoginNotify not succ ret msg: "+ ret.flag + "   " + ret.msg);

                    TalvilinCocosClientAccess.getInstance().getSDKconfig_LoginFailCallBack(ret.flag, "");
                    // Clearing the cache here means the next YYB_login finds an empty openid and
                    // takes the fresh-login path.
                    Talvilin_YYB_SDK.this.letUserLogout();
                }
            }

            // Relation and wakeup results are ignored.
            @Override
            public void OnRelationNotify(UserRelationRet ret) {

            }

            @Override
            public void OnWakeupNotify(WakeupRet ret) {

            }

        });

        /*
         *Bugly 异常捕捉 *
         */
         YSDKApi.setBuglyListener(new BuglyListener(){
            @Override
            public String OnCrashExtMessageNotify (){

                // Both Bugly callbacks only log and return null, supplying no extra message or
                // data.
                TalvilinUtils.getInstance().Log("Talvilin_YYB_SDK OnCrashExtMessageNotify");

                return null;

            }

            @Override
            public byte[] OnCrashExtDataNotify (){
                TalvilinUtils.getInstance().Log("Talvilin_YYB_SDK OnCrashExtDataNotify");
                return null;
            }

        });


        // Called after both listeners are registered, with the intent that launched AppActivity.
        YSDKApi.handleIntent(AppActivity.getInstance().getIntent());

    }

    /**
     * Resets the login state and then checks the cache. getSaveData either starts a fresh login or
     * reuses the cached account.
     */
    public void YYB_login(int loginType){

        // 4 selects QQ and 8 WeChat; YYB_real_Login and getSaveData read this field, so it must be
        // set before getSaveData runs.
        TalvilinConfig.loginType = loginType;

        // loginTimes and isCanLoginCallBack are reset on each attempt; nothing in this class reads
        // them.
        TalvilinConfig.loginTimes = 1;

        TalvilinConfig.isCanLoginCallBack = true;

        getSaveData(loginType);




    }

    public void YYB_real_Login(){

        // Runs on the UI thread. isLogin is set to true before the platform check and reset to
        // false only in readyForPay; a loginType other than 4 or 8 only sets the flag.
        AppActivity.getInstance().runOnUiThread(new Runnable(){
            @Override
            public void run() {

                TalvilinConfig.isLogin = true;

                TalvilinUtils.getInstance().Log("TalviLinConfig.loginType:"+TalvilinConfig.loginType);

                if(TalvilinConfig.loginType == 4){/*qq*/
                    // When the app is missing, isHaveQQWeixin has already shown the alert and the
                    // client gets flag -1 with an empty message; no waiting indicator is started.
                    if(Talvilin_YYB_SDK.this.isHaveQQWeixin("QQ")){
                        TalvilinUtils.getInstance().startWaiting();
                        YSDKApi.login(ePlatform.QQ);
                    } else {

                        TalvilinUtils.getInstance().Log("登录失败 请安装QQ");

                        TalvilinCocosClientAccess.getInstance().getSDKconfig_LoginFailCallBack(-1, "");
                    }

                } else if(TalvilinConfig.loginType == 8){/*wc*/

                    if(Talvilin_YYB_SDK.this.isHaveQQWeixin("WX")){
                        TalvilinUtils.getInstance().startWaiting();
                        YSDKApi.login(ePlatform.WX);
                    } else {

                        TalvilinUtils.getInstance().Log("登录失败 请安装微信");

                        TalvilinCocosClientAccess.getInstance().getSDKconfig_LoginFailCallBack(-1, "");
                    }
                }
            }
        });
    }

    /**
     * Checks the package of the chosen app: "QQ" maps to com.tencent.mobileqq and "WX" to
     * com.tencent.mm.
     */
    public boolean isHaveQQWeixin(String YYB_loginType){

        boolean result = false;

        String tips = "";

        if(YYB_loginType.equals("QQ")){

            boolean ifQQ = TalvilinUtils.getInstance().IfhaveApp(AppActivity.getInstance(), "com.tencent.mobileqq");

            if(ifQQ){

                result = true;

            } else {
                result = false;

                tips = "登录失败 请安装QQ";
            }

        } else if(YYB_loginType.equals("WX")){

            boolean ifwechat = TalvilinUtils.getInstance().IfhaveApp(AppActivity.getInstance(), "com.tencent.mm");

            if(ifwechat){

                result = true;

            } else {

                result = false;

                tips = "登录失败 请安装微信";

            }

        }

        // Every failure shows the alert here, so callers only need to notify the client. Any other
        // argument returns false and shows the alert with an empty tip.
        if(result == false){

            AppActivity.showAlertDialog("温馨提示：", tips);
        }

        return result;
    }

    public void letUserLogout(){

        TalvilinUtils.getInstance().Log("letUserLogout");

        resetCache();/*清空缓存*/

    }

    /*清空用户登录缓存*/
    public void resetCache(){

        // Writes empty strings rather than removing the keys. getSaveData treats an empty openid
        // the same as no cache.
        saveData("","","","");
    }

    /*登录成功后准备支付所需信息*/
    public void readyForPay(UserLoginRet ret){

        // The YYB sign URL and app id replace the current values on each successful login, before
        // the platform-specific fields are set.
        TalvilinConfig.PHP_PlatformSignURL = TalvilinConfig.PHP_PlatformSignURL_YYB;
        TalvilinConfig.SDK_APP_ID = TalvilinConfig.SDK_APP_ID_YYB;

        // Platform 1 is QQ, which pays with the pay token; platform 2 is WeChat, which pays with
        // the access token. Any other value leaves the previous adfrom, session, type and
        // YYB_openkey_pay values unchanged.
        if(ret.platform == 1){

            TalvilinConfig.PHP_adfrom = TalvilinConfig.PHP_adfrom_YYB_QQ;
            TalvilinConfig.PHP_adfrom2 = TalvilinConfig.PHP_adfrom2_YYB_QQ;

            TalvilinConfig.YYB_session_id = "openid";
            TalvilinConfig.YYB_session_type = "kp_actoken";
            TalvilinConfig.YYB_type = "qq";

            TalvilinConfig.YYB_openkey_pay = ret.getPayToken();

        } else if(ret.platform == 2){

            TalvilinConfig.PHP_adfrom = TalvilinConfig.PHP_adfrom_YYB_WX;
            TalvilinConfig.PHP_adfrom2 = TalvilinConfig.PHP_adfrom2_YYB_WX;

            TalvilinConfig.YYB_session_id = "hy_gameid";
            TalvilinConfig.YYB_session_type = "wc_actoken";
            TalvilinConfig.YYB_type = "weixin";

            TalvilinConfig.YYB_openkey_pay = ret.getAccessToken();
        }

        // These four fields are set for every platform value, including unmatched ones.
        TalvilinConfig.YYB_openid = ret.open_id;
        TalvilinConfig.YYB_openkey = ret.getAccessToken();
        TalvilinConfig.YYB_pf = ret.pf;
        TalvilinConfig.YYB_pf_key = ret.pf_key;

        // The cached openkey is the access token, not the pay token, and the sandbox value comes
        // from config rather than the login result.
        saveData(TalvilinConfig.YYB_sandbox,TalvilinConfig.YYB_type,TalvilinConfig.YYB_openid,TalvilinConfig.YYB_openkey);

        PostToPHP.getInstance().YYB_mPostToPHP(TalvilinConfig.YYB_sandbox,TalvilinConfig.YYB_type,TalvilinConfig.YYB_openid,TalvilinConfig.YYB_openkey);

        // Clears the flag that YYB_real_Login set.
        TalvilinConfig.isLogin = false;

    }

    public void saveData(String YYB_sandbox,String YYB_type,String YYB_openid,String YYB_openkey){

        // Both saveData and getSaveData must use the same "WXLoginDate" file name and key names,
        // or the cached login is lost.
        SharedPreferences sharedPreferences_YYBLoginDate = AppActivity.getInstance().getSharedPreferences("WXLoginDate", Activity.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences_YYBLoginDate.edit();

        editor.putString("_YYB_sandbox", YYB_sandbox);
        editor.putString("_YYB_type", YYB_type);
        editor.putString("_YYB_openid", YYB_openid);
        editor.putString("_YYB_openkey", YYB_openkey);
        // commit writes synchronously on the calling thread, so in readyForPay the cache is stored
        // before the PHP post.
        editor.commit();

    }

    public void getSaveData(final int loginType){

        SharedPreferences sharedPreferences_YYBLoginDate = AppActivity.getInstance().getSharedPreferences("WXLoginDate", Activity.MODE_PRIVATE);

        // "_null" is the default for a key that was never written, e.g. on first launch.
        String YYB_sandbox = sharedPreferences_YYBLoginDate.getString("_YYB_sandbox","_null");
        String YYB_type = sharedPreferences_YYBLoginDate.getString("_YYB_type","_null");
        String YYB_openid = sharedPreferences_YYBLoginDate.getString("_YYB_openid","_null");
        String YYB_openkey = sharedPreferences_YYBLoginDate.getString("_YYB_openkey","_null");

        TalvilinUtils.getInstance().Log("get YYB_sandbox:"+YYB_sandbox);
        TalvilinUtils.getInstance().Log("get YYB_type:"+YYB_type);
        TalvilinUtils.getInstance().Log("get YYB_openid:"+YYB_openid);
        // The openkey is masked in the log; the other three values are logged as stored.
        TalvilinUtils.getInstance().Log("get YYB_openkey:"+(YYB_openkey == null ? null : "***"));

        // With no cached openid, login goes through YYB_real_Login on the UI thread. With a cached
        // openid, QQ and WX still call YSDK login here on the current thread; a missing app is
        // reported to the client as on the uncached path.
        if(YYB_openid == null || YYB_openid.equals("_null") || YYB_openid.isEmpty()){

            YYB_real_Login();

        } else {

            TalvilinUtils.getInstance().Log("login with cache!TalviLinConfig.loginType: "+TalvilinConfig.loginType);

            // Same QQ and WeChat handling as YYB_real_Login, but without the UI-thread hop and
            // without setting isLogin.
            if(TalvilinConfig.loginType == 4){/*qq*/
                if(Talvilin_YYB_SDK.this.isHaveQQWeixin("QQ")){
                    TalvilinUtils.getInstance().startWaiting();
                    YSDKApi.login(ePlatform.QQ);
                } else {

                    TalvilinUtils.getInstance().Log("登录失败 请安装QQ");

                    TalvilinCocosClientAccess.getInstance().getSDKconfig_LoginFailCallBack(-1, "");
                }

            } else if(TalvilinConfig.loginType == 8){/*wc*/

                if(Talvilin_YYB_SDK.this.isHaveQQWeixin("WX")){
                    TalvilinUtils.getInstance().startWaiting();
                    YSDKApi.login(ePlatform.WX);
                } else {

                    TalvilinUtils.getInstance().Log("登录失败 请安装微信");

                    TalvilinCocosClientAccess.getInstance().getSDKconfig_LoginFailCallBack(-1, "");

                }

            } else {

                // Only for a login type other than 4 or 8: the four cached values are posted to
                // PHP directly, with no YSDK login and no readyForPay, so TalvilinConfig's session
                // fields are not refilled.
                PostToPHP.getInstance().YYB_mPostToPHP(YYB_sandbox,YYB_type,YYB_openid,YYB_openkey);
            }

        }

    }



    public void buy_code(String orderID, String money){

        // A non-numeric money string throws NumberFormatException before recharge is called.
        float _money = Float.parseFloat(money);

        // Zone is fixed at "1" for recharge, while the PHP pay callback sends
        // TalvilinConfig.YYB_zoneid.
        String zoneId = "1";/*区域ID*/
        // The amount sent is ten times the money, e.g. "6" parses to 6.0 and becomes "60.0".
        String saveValue = (10.0f*_money)+"";/*付款数量*/

        boolean isCanChange = false;/*是否可以改变*/

        Bitmap bmp = BitmapFactory.decodeResource(AppActivity.getInstance().getResources(),R.drawable.produce_48);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // The product icon is encoded as PNG and passed to recharge as appResData; PNG is
        // lossless, so the quality value 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);

        byte[] appResData = baos.toByteArray();
        // The order id travels as ysdkExt and comes back in ret.ysdkExtInfo, which is forwarded to
        // the PHP pay callback.
        String ysdkExt = orderID;

        YSDKApi.recharge(zoneId, saveValue, isCanChange, appResData,ysdkExt , new PayListener(){

            /** 充值请求后的回调，根据 ret、payState 和 flag 判断支付结果。 */

            @Override
            public void OnPayNotify(PayRet ret) {

                // ret 0 means the request completed and payState holds the outcome; otherwise flag
                // gives the error. Only payState 0 does any work.
                if (ret.ret == 0){

                    switch(ret.payState){
                        case 0:/*PAYSUCC*/
                            // times is passed unchanged as the last argument of
                            // YYB_PayCallBackToPHP.
                            int times = 6;
                            TalvilinUtils.getInstance().Log("YSDKApi recharge OnPayNotify PAYSUCC");

                            // Builds the eight-field Pay message that statistical expects: type,
                            // money twice, transaction id twice, payment type, money type, money;
                            // ReYun reads fields 4 to 7. All values come from TalvilinConfig, not
                            // from ret.
                            TalvilinStatistical.getInstance().statistical(TalvilinStatistical.Statistic_Pay+";_;_;"+
                                    TalvilinConfig.ReYun_money+";_;_;"+
                                    TalvilinConfig.ReYun_money+";_;_;"+
                                    TalvilinConfig.ReYun_transactionId+";_;_;"+
                                    TalvilinConfig.ReYun_transactionId+";_;_;"+
                                    TalvilinConfig.ReYun_paymentType+";_;_;"+
                                    TalvilinConfig.ReYun_moneyType+";_;_;"+
                                    TalvilinConfig.ReYun_money);

                            /*支付成功*/
                            PostToPHP.getInstance().YYB_PayCallBackToPHP(TalvilinConfig.YYB_session_id,
                                    TalvilinConfig.YYB_session_type,
                                    TalvilinConfig.YYB_openid,
                                    TalvilinConfig.YYB_openkey_pay,
                                    TalvilinConfig.YYB_pf,
                                    TalvilinConfig.YYB_pf_key,
                                    TalvilinConfig.YYB_zoneid,
                                    TalvilinConfig.YYB_type,
                                    TalvilinConfig.YYB_sandbox,
                                    ret.ysdkExtInfo,
                                    times);

                            break;

                        // Cancel, error and unknown states are only logged; neither the client nor
                        // PHP hears of them from here.
                        case 1:/*PAYCANCEL*/
                            TalvilinUtils.getInstance().Log("YSDKApi recharge OnPayNotify PAYCANCEL");
                            break;

                        case 2:/*PAYERROR*/
                            TalvilinUtils.getInstance().Log("YSDKApi recharge OnPayNotify PAYERROR");
                            break;

                        case -1:/*PAYUNKOWN*/
                            TalvilinUtils.getInstance().Log("YSDKApi recharge OnPayNotify PAYUNKOWN");
                            break;

                        default:
                            break;
                    }


                } else {
                    // Error flags are only logged, so a failed request gives the client no
                    // callback from this class.
                    switch(ret.flag) {
                        case 4001:// 用户取消支付

                            TalvilinUtils.getInstance().Log("YSDKApi recharge OnPayNotify Pay_User_Cancle");
                            break;

                        case 4002:// 支付参数错误

                            TalvilinUtils.getInstance().Log("YSDKApi recharge OnPayNotify Pay_Param_Error");

                            break;

                        case 3100:

                            TalvilinUtils.getInstance().Log("YSDKApi recharge OnPayNotify TokenInvalid");
                            break;
                        default:
                            TalvilinUtils.getInstance().Log("YSDKApi recharge OnPayNotify default");
                    }
                }

            }

        });

    }

}

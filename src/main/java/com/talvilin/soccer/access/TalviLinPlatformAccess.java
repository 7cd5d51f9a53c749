/*
 * Forwards Android activity lifecycle callbacks to YSDKApi and provides the platform hooks the
 * Cocos JavaScript game calls, many of which only log and return a fixed value. The methods share
 * state through static fields of TalvilinConfig. processPlatformPay sets isCloseLoading, which the
 * next onPause consumes. M_share clears isFirstClick, which onResume sets again. getSDKConfig
 * stores server URLs and the web page URL that onActivityResult later sends back to the script.
 * Replies that go to the script are passed through TalvilinCocosClientAccess, not through return
 * values.
 */
package com.talvilin.soccer.access;

import android.content.Intent;
import android.os.Bundle;

import com.talvilin.Statistial.StatisticalInterface;
import com.talvilin.Statistial.TalvilinStatistical;
import com.talvilin.soccer.YYB.Talvilin_YYB_SDK;
import com.talvilin.soccer.configuration.TalvilinConfig;
import com.talvilin.soccer.pushNotification.TalviLinLocalNotification;
import com.talvilin.soccer.shareSDK.Talvilin_shareSDK;
import com.talvilin.soccer.utils.TalvilinOpenUDIDManager;
import com.talvilin.soccer.utils.TalvilinUtils;
import com.tencent.ysdk.api.YSDKApi;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class TalviLinPlatformAccess {
	/**
	 * Created on the first getInstance call and reused for the life of the process.
	 */
	private static TalviLinPlatformAccess instance = null;

	public static TalviLinPlatformAccess getInstance() {
		if (instance == null) {
			instance = new TalviLinPlatformAccess();
		}
		return instance;
	}

	public void onResume() {
		YSDKApi.onResume(AppActivity.getInstance());
		
		// Allows sharing again after M_share turned it off, so each resume cycle permits one
		// share.
		TalvilinConfig.isFirstClick = true;// 分享可以点击了
	}

	public void onPause() {
		
		// Only processPlatformPay sets this flag. The first pause after a pay request asks
		// PlatformMgr to close its loading view, and the flag is then cleared so later pauses do
		// not repeat the call.
		if( TalvilinConfig.isCloseLoading ) {
			// evalString has to run on the Cocos GL thread, where the JavaScript engine lives, so
			// the script is posted there instead of being run on the calling thread.
			AppActivity.getInstance().runOnGLThread(new Runnable() {
				@Override
				public void run() {
					String script = "var platformMgr = require('PlatformMgr'); platformMgr.ProcessSDKCloseLoading(\"1\");";
					Cocos2dxJavascriptJavaBridge.evalString(script);
					
				}
			});
			
			TalvilinConfig.isCloseLoading = false;
		}
		
		YSDKApi.onPause(AppActivity.getInstance());
	}

	public void onStop() {
		YSDKApi.onStop(AppActivity.getInstance());
		
		TalvilinUtils.getInstance().stopWaiting();
	}

	public void onRestart() {
		YSDKApi.onRestart(AppActivity.getInstance());
	}

	public void onNewIntent(Intent intent) {
		YSDKApi.handleIntent(intent);
	}

	public void onDestroy() {
		YSDKApi.onDestroy(AppActivity.getInstance());
	}
	
	
	public void onActivityResult(int requestCode,int resultCode, Intent data){
		
		YSDKApi.onActivityResult(requestCode, resultCode, data);
		
		// This runs when the page opened by getSDKConfig type 6 returns. It reports back as
		// "6;_;_;0;_;_;" plus the stored URL, which uses the same ";_;_;" separator that
		// getSDKConfig splits on.
		if( requestCode == TalvilinUtils.openWebCode ) {
			//回调给cocos
			TalvilinCocosClientAccess.getInstance().getSDKconfig_CallBack( "6;_;_;0;_;_;"+TalvilinConfig.openWebUrl ); 
		}
	}
	
	
	//============================ Talvilin below =======================================//

	
	/*
	 * 初始化SDK 
	 */
	public void processSDKInit(Bundle bundle) {
		//  bundle 未使用
		
		TalvilinUtils.getInstance().checkIfDebug();
		
		TalvilinUtils.getInstance().Log("use processSDKInit");
		
		// The share, statistics and UDID setup is posted to the UI thread and runs later, so it
		// may finish after YYB_init on the calling thread below.
		AppActivity.getInstance().runOnUiThread(new Runnable() {
	        public void run() {
	        	Talvilin_shareSDK.getInstance().Init_shareSDK(AppActivity.getInstance());
	        	
	        	TalvilinStatistical.getInstance().Init_Statistical(AppActivity.getInstance());
	        	StatisticalInterface.getInstance().Init_DataEye(AppActivity.getInstance());
	        	
	        	TalvilinOpenUDIDManager.sync(AppActivity.getInstance());
	        }
	    });
		
		
		
		Talvilin_YYB_SDK.getInstance().YYB_init(AppActivity.getInstance());
	}

	/*
	 * 判断版本更新
	 */
	public int processSDKVersionUpdate() {
		TalvilinUtils.getInstance().Log("processSDKVersionUpdate");
		
		// Always returns 0, whatever the state.
		return 0;
	}

	/*
	 * 显示登陆窗口 loginType 代表启动哪个登录
	 */
	public void processSDKLogin(int loginType) {
		TalvilinUtils.getInstance().Log("use processSDKLogin loginType = " + loginType );
		
		Talvilin_YYB_SDK.getInstance().YYB_login(loginType);
	}
	
	public void M_share(String ShareMSG) {
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess M_share content：" + ShareMSG);
		
		// 防止连续点击, onResume 后才能再次分享
		if( !TalvilinConfig.isFirstClick ){
			// 点击太多次了
			TalvilinUtils.getInstance().Log("TalviLinPlatformAccess M_share click too much return!");
			return;
		}else{
			// The flag is cleared before sharing, so a second tap before the next onResume takes
			// the early return above.
			TalvilinConfig.isFirstClick = false;
			Talvilin_shareSDK.getInstance().Share_ShareSDK( ShareMSG );
		}
		 
	}

	/* 
	 * 点击切换账号
	 */
	public void processSDKReLogin( int isSwitch) {
		TalvilinUtils.getInstance().Log("use processSDKReLogin");
	}

	/*
	 * 回到登录界面
	 */
	public void processGameRetureLoginScreen() {
		TalvilinUtils.getInstance().Log("use processGameRetureLoginScreen");
	}

	

	/*
	 * 进入创建角色
	 */
	public void processEnterCreationRole() {
		TalvilinUtils.getInstance().Log("use processEnterCreationRole");
		
	}
	
	/*
	 * 选择角色进入游戏 
	 */
	public void processEnterGame(String accountMSG) {
		TalvilinUtils.getInstance().Log("use processEnterGame");
		
	}
	
	/*
	 * 升级
	 */
	public void processUserLevelUp(int level) {
		TalvilinUtils.getInstance().Log("use processUserLevelUp");
	}
	

	
	/*
	 * 获取SDK用户中心的个数 
	 */
	public int getSDKUserCenterAmount() {
		TalvilinUtils.getInstance().Log("use getSDKUserCenterAmount");
		
		return 0;
	}

	/*
	 * 根据获取SDK用户中心的个数 获得内容
	 */
	public String getSDKUserCenterCententForIndex(int index) {
		TalvilinUtils.getInstance().Log("use getSDKUserCenterCententForIndex");
		return "getSDKUserCenterCententForIndex back" ;
	}

	/*
	 * 根据获取SDK用户对应的api 进入各个用户中心
	 */
	public void processSDKUserCenterForIndex(int index) {
		
		TalvilinUtils.getInstance().Log("useprocessSDKUserCenterForIndex");
		
	} 
	
	public void setPlatformPayOrderID(String orderID) {
		TalvilinUtils.getInstance().Log("use setPlatformPayOrderID");
		  
	}

	public int getIsOpenPlatformScreen(String payMSG) {
		TalvilinUtils.getInstance().Log("use getIsOpenPlatformScreen");
		return 0;
	}

	/*
	 * 处理充值的接口 
	 * payMSG 以 ";_;_;" 分隔, 共 9 段
	*/
	public void processPlatformPay(String payType,String payMSG) {
		TalvilinUtils.getInstance().Log("use processPlatformPay payMSG" + payMSG + " payType:" + payType );
		
		// The flag is set before payMSG is checked, so even a rejected message makes the next
		// onPause send the close-loading call.
		TalvilinConfig.isCloseLoading = true;
		
		
		// String.split drops trailing empty strings. A message whose ninth field is empty
		// therefore yields 8 parts and is rejected by the length check below.
		String[] payArray =  payMSG.split( ";_;_;" );
		
		if( payArray.length == 9 ){
			final String uid = payArray[0];
			final String cid = payArray[1];
			final String server_id = payArray[2];
			final String money = payArray[3];
			final String diamond_amount = payArray[4];
			final String product_amount = payArray[5];
			final String s = payArray[6];
			final String mj_goodsID = payArray[7];
			
			// The arguments are not in array order. server_id (index 2) is passed fifth, after
			// money and diamond_amount, and mj_goodsID (index 7) is passed last.
			PostToPHP.getInstance().GetGame_OrderID( uid , cid , money , diamond_amount , server_id , product_amount ,  mj_goodsID );
			
		} else {
			TalvilinUtils.getInstance().Log("payMSG.length() != "+ payMSG.length()  +  " Pay return !! " );
			return;	
		}
		
	}

	
	public void processPlatformStatistics(String msg){
		StatisticalInterface.getInstance().DataEye_Statistical(msg);
	}
	
	
	/*
	 * 退出SDK
	 */
	public void processExitSDK() {
		TalvilinUtils.getInstance().Log("use processExitSDK");
	}
	
	
	/*
	 * 退出游戏
	 */
	public void processExitGame() {
		TalvilinUtils.getInstance().Log("use processExitGame");
	}
	
	
	/**
	 * 游戏中统计接口
	 * @param statisticalMSG  统计的信息
	 */
	public void statisticalInterface(String statisticalMSG) {
		TalvilinUtils.getInstance().Log("use statisticalInterface:"+ statisticalMSG);
		
		TalvilinStatistical.getInstance().statistical( statisticalMSG );
	}
	
	/**
	 * SDK 配置 及SDK内交互
	 * @param content 内容, 以 ";_;_;" 分隔, 第一段为配置类型
	 */
	public String getSDKConfig(String content) {
		TalvilinUtils.getInstance().Log("use getSDKConfig:" + content);
		
		int configType = 0;
		String[] contentArray = content.split( ";_;_;" );
		
		// The first field must be an integer. An empty string or non-numeric text makes parseInt
		// throw NumberFormatException, and the method returns nothing.
		configType = Integer.parseInt( contentArray[ 0 ] );
	
		// Types 0, 3, 4 and 5 need a second field and return "" without it. Type 6 falls back to a
		// default page. Types 7 and 13 ignore the field count. Any other type does nothing. Every
		// path that is not rejected returns "getSDKConfig back".
		switch ( configType ) {
		case 0:{  
			if( contentArray.length < 2 ) {
				TalvilinUtils.getInstance().Log(" getSDKConfig configType = " + configType +" , contentArray.length < 2 ");  
				return "";
			}
			
			TalvilinUtils.getInstance().copy( contentArray[1] );
			
			break;
		}  
		 
		 
		case 3:{
			
			if( contentArray.length < 2 ) {
				TalvilinUtils.getInstance().Log(" getSDKConfig configType = " + configType +" , contentArray.length < 2 ");
				return "";
			}
			
			TalvilinConfig.PHP_platform = contentArray[ 1 ];
			TalvilinUtils.getInstance().Log( "TalviLinConfig.PHP_platform = " +contentArray[ 1 ] );
			
			break;
		}
		case 4:{
			
			if( contentArray.length < 2 ) {
				TalvilinUtils.getInstance().Log(" getSDKConfig configType = " + configType +" , contentArray.length < 2 ");
				return "";
			}
			
			// The second field may hold several URLs separated by ";". For "4;_;_;a;b" the list
			// becomes [a, b] and the current URL becomes a.
			TalvilinConfig.PHP_LoginSign_URLs = contentArray[ 1 ].split(";"); 
			TalvilinConfig.PHP_LoginSign_URL = TalvilinConfig.PHP_LoginSign_URLs[0];
			TalvilinUtils.getInstance().Log( "TalviLinConfig.PHP_LoginSign_URL = "+TalvilinConfig.PHP_LoginSign_URL );
			
			break;
		}
		case 5:{
			if( contentArray.length < 2 ) {
				TalvilinUtils.getInstance().Log(" getSDKConfig configType = " + configType +" , contentArray.length < 2 ");
				return "";
			}
			
			// Only this URL is trimmed, so "5;_;_; u " stores "u".
			TalvilinConfig.PHP_pay_URL = contentArray[ 1 ].trim();
			
			TalvilinUtils.getInstance().Log( "TalviLinConfig.PHP_Pay_URL = "+contentArray[ 1 ] );
			
			break;
		}
		case 6:{
			String openUrl = "";			
			if( contentArray.length < 2 ) {
				TalvilinUtils.getInstance().Log(" getSDKConfig configType = " + configType +" , contentArray.length < 2 ");
				// This page is opened when content has no second field, for example the bare
				// string "6".
				openUrl = "http://public.game-portal.example/Soccer/index";
			} else {
				openUrl = contentArray[ 1 ];
				
			}
			
			
			TalvilinUtils.getInstance().Log( "TalviLinConfig.PHP_Pay_URL = "+openUrl );
			
			// The URL is stored so onActivityResult can echo it to the script once the opened page
			// returns.
			TalvilinConfig.openWebUrl = openUrl;
			TalvilinUtils.getInstance().OpenWeb(openUrl);
			
			break;
		}
			
			
		case 7:{
			//当前平台
			
			TalvilinCocosClientAccess.getInstance().getSDKconfig_CallBack( "7;_;_;android-yyb" );
			
			break;
		}  
		 
		case 13:{
			// The whole content string is passed on, including its leading "13" type field.
			TalviLinLocalNotification.getInstance().pushLocalNotification( content );
			
			break;
		}
 
		default:
			break;
		}
		  

		return "getSDKConfig back" ;
	}

	/*
	 * 是否由SDK处理退出, 始终返回 1
	 */
	public int getIfLogoutBySDK() {
		TalvilinUtils.getInstance().Log("use getIfLogoutBySDK");
		// Always returns 1.
		return 1;
	}
	
}

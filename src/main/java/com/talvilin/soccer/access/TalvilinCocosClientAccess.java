/*
 * Sends results from the Java side to the Cocos JavaScript layer. Each method builds a script that
 * calls a PlatformMgr function and posts it to the GL thread for
 * Cocos2dxJavascriptJavaBridge.evalString. Login_Callback parses a JSON login response, retries
 * the YYB login while TalvilinConfig.loginTimes is positive, and forwards six fields joined by
 * "@W@". getSDKconfig_LoginFailCallBack forwards fixed values in the same six-field layout, unless
 * TalvilinConfig.isCanLoginCallBack is false, in which case it only logs.
 */
package com.talvilin.soccer.access;

import com.talvilin.soccer.YYB.Talvilin_YYB_SDK;
import com.talvilin.soccer.configuration.TalvilinConfig;
import com.talvilin.soccer.utils.TalvilinUtils;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class TalvilinCocosClientAccess {
	private static TalvilinCocosClientAccess instance = null;

	public static TalvilinCocosClientAccess getInstance() {
		if (instance == null) {
			instance = new TalvilinCocosClientAccess();
		}
		return instance;
	}

	
	/**
	 * SDK 配置返回
	 */
	public void getSDKconfig_CallBack(final String content ) {
		AppActivity.getInstance().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				
				// JSONObject.quote wraps content in double quotes and escapes it, so the script
				// receives one valid string literal. For example, a"b becomes "a\"b".
				String script = "var platformMgr = require('PlatformMgr'); platformMgr.GetSDKConfigCallBack(" + JSONObject.quote(content) + ");";
				
				Cocos2dxJavascriptJavaBridge.evalString(script);
				
				
			}
		});
		
	}
 
	/**
	 * 登录失败
	 */
	public void getSDKconfig_LoginFailCallBack( final int _type , final String content ) { 
		
		// When the flag is false, the failure is only logged, and neither the waiting state nor
		// the script is touched.
		if (!TalvilinConfig.isCanLoginCallBack) {
			 TalvilinUtils.getInstance().Log("TalviLinConfig.isCanLoginCallbBack : "+TalvilinConfig.isCanLoginCallBack );
			
		} else {
			
			TalvilinUtils.getInstance ().stopWaiting();
			TalvilinUtils.getInstance().Log("getSDKconfig_LoginFailCallBack " + content );
			
			String state = "404";
			String msg = "Login check fail.";
			String id = "404";
			String token = "404";
			String player_info = "%7B%22operation%22%3A1%2C%22carrier%22%3A%22mjcn_aos%22%2C%22platform%22%3A%22400%22%2C%22adfrom%22%3A%22YYB_QQ_cn%22%2C%22adfrom2%22%3A%22YYB_QQ_cn_aos%22%2C%22gameid%22%3A%224%22%2C%22adid%22%3A%221022be5253d164be%22%2C%22os%22%3A%22android%3A4.4.2%22%2C%22mac%22%3A%22%22%2C%22ip%22%3A%22203.0.113.42%22%2C%22regip%22%3A%22203.0.113.42%22%2C%22nation%22%3A%22China%22%2C%22createdate%22%3A20161025%2C%22createtime%22%3A1477396610%2C%22center_uid%22%3A%225239%22%7D";
			String sign = "ebd0c5d51407475072091ac72425bf4b";
			
			// The fields are joined in the same order Login_Callback uses (state, msg, id, token,
			// player_info, sign), so the script can parse both results the same way.
			String loginResult = state + "@W@" + msg+ "@W@" + id +"@W@"+ token + "@W@" + player_info+ "@W@" + sign;
			
			// Unlike the other calls, loginResult is not passed through JSONObject.quote; a double quote
			// in any field would break the script string.
			final String script = "var platformMgr = require('PlatformMgr'); platformMgr.OnLoginCallBack(\"" + loginResult +"\");";
			
			AppActivity.getInstance().runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxJavascriptJavaBridge.evalString(script);
				}
			});
		}
	}
	
	
	
	public void client_popupTips( final String title , final String content , final String cb ) {
		
		TalvilinUtils.getInstance().Log("TalvilinCocosClientAccess client_popupTips: content = "+content+"");
		AppActivity.getInstance().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				
				String script = "var platformMgr = require('PlatformMgr'); platformMgr.ClientNotify(" + JSONObject.quote(content) + ");";  
				Cocos2dxJavascriptJavaBridge.evalString(script);
				
			}
		});
		
	}

	
	public void Login_Callback( final String login_result ) {
		int state = -1;
		String msg = "";
		int id = -1;
		String token = "";
		String sign = "";
		String player_info = "";
		
		// If parsing stops at a missing or mistyped key, the fields read before it keep their
		// parsed values and the rest keep the defaults above. If state was never read it stays -1,
		// which counts as a failure below.
		try {
			JSONObject jsonObject = new JSONObject(login_result);
			
			state = jsonObject.getInt("state");
			msg = jsonObject.getString("msg");
			id = jsonObject.getInt("id");
			token = jsonObject.getString("token");
			sign = jsonObject.getString("sign");
			player_info = jsonObject.getString("player_info");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// 1000 marks a successful check. Each failure with attempts left uses one attempt and
		// starts a new YYB login. With loginTimes = 2, the first two failures retry and the third
		// is only forwarded.
		if ( state != 1000 ) {
			// 登录验证失败, 还有次数时重新登录
			TalvilinUtils.getInstance().Log( "Login_Callback  state != 1000  TalviLinConfig.loginTimes = " + TalvilinConfig.loginTimes );
			
            if(TalvilinConfig.loginTimes > 0){
            	TalvilinConfig.loginTimes --;
            	
            	Talvilin_YYB_SDK.getInstance().YYB_real_Login();
            }
            
		}else{
			TalvilinUtils.getInstance().Log( "Login_Callback  state == 1000 " );
		}
		 
		
		// The result is forwarded even when a retry has just been started. For example, state
		// 1000, msg "ok" and id 7 produce "1000@W@ok@W@7@W@" followed by token, player_info and
		// sign.
		String loginResult = state + "@W@" + msg +  "@W@" + id +"@W@"+ token + "@W@" + player_info +  "@W@" + sign;
		
		final String script = "var platformMgr = require('PlatformMgr'); platformMgr.OnLoginCallBack(" + JSONObject.quote(loginResult) + ");";
		
		AppActivity.getInstance().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(script);
			}
		});
		
	}
	
}

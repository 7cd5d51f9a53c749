/*
 * Sends a player's platform login data and payment data to an HTTP backend, each request as a
 * URL-encoded form POST on its own background thread. For login, mPostToPHP and YYB_mPostToPHP
 * pack credentials into a JSON object; PostPlatformLoginDataToPHPServer adds device and channel
 * info from getPlayerInfoJson, signs both with MD5 and posts them, then hands the reply to
 * TalvilinCocosClientAccess. The post thread and LoginTimeoutTask share
 * TalvilinConfig.isLoginTimeOut and PHP_LoginSign_which: if no response arrives within 3 seconds,
 * the task moves to the next entry of PHP_LoginSign_URLs and reposts the stored mlogin_data_json.
 * For payment, GetGame_OrderID registers an order and starts the purchase on the UI thread, and
 * YYB_PayCallBackToPHP reports the purchase, retrying every 20 seconds while tries remain.
 */
package com.talvilin.soccer.access;

import android.os.AsyncTask;
import android.os.Build;

import com.talvilin.Statistial.TalvilinStatistical;
import com.talvilin.soccer.YYB.Talvilin_YYB_SDK;
import com.talvilin.soccer.configuration.TalvilinConfig;
import com.talvilin.soccer.utils.TalvilinOpenUDIDManager;
import com.talvilin.soccer.utils.TalvilinUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Lazily created shared instance; it also keeps the last login payload so that a timeout can
 * resend it.
 */
public class PostToPHP {
	private static PostToPHP instance = null;

	public static PostToPHP getInstance() {
		if (instance == null) {
			instance = new PostToPHP();
		}
		return instance;
	}

	/**
	 * Last payload passed to PostPlatformLoginDataToPHPServer, read by LoginTimeoutTask when it
	 * reposts to a fallback URL.
	 */
	public JSONObject mlogin_data_json;

	/**
	 * Posts an id/token login; if a put throws, the exception is only printed and the possibly
	 * partial object is still sent.
	 */
	public void mPostToPHP(String userId, String token) {

		JSONObject login_data = new JSONObject();

		try {
			login_data.put("id", userId);
			login_data.put("token", token);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		PostPlatformLoginDataToPHPServer(login_data);
	}
	
	
	/**
	 * Same as mPostToPHP but with the four fields sandbox, loginType, openid and openkey as the
	 * login payload.
	 */
	public void YYB_mPostToPHP(String sandbox, String loginType, String openid, String openkey) {

		JSONObject login_data = new JSONObject();

		try {
			login_data.put("sandbox", sandbox);
			login_data.put("loginType", loginType);
			login_data.put("openid", openid);
			login_data.put("openkey", openkey);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		PostPlatformLoginDataToPHPServer(login_data);
	}


	/**
	 * Must be called on a thread that can run an AsyncTask, since it starts LoginTimeoutTask; the
	 * request itself runs on a new plain thread.
	 */
	public void PostPlatformLoginDataToPHPServer(JSONObject login_data_json) {
		// Stored first so a timeout retry reposts exactly this payload.
		mlogin_data_json = login_data_json;
		// Stays true until the post thread gets a response or an exception; LoginTimeoutTask reads
		// it after 3 seconds to decide whether to switch URL.
		TalvilinConfig.isLoginTimeOut = true;
		
		
		// Both JSON strings are URL-encoded here and then form-encoded again by
		// UrlEncodedFormEntity, so the signature covers the once-encoded text.
		final String player_info = URLEncoder.encode(getPlayerInfoJson().toString());
		final String login_data = URLEncoder.encode(login_data_json.toString());
		// Signature input is the plain concatenation, with no separators, of encoded login_data,
		// encoded player_info, the app id and the sign key, in that order.
		String bef_sign = login_data + player_info + TalvilinConfig.SDK_APP_ID
				+ TalvilinConfig.PHP_Login_SignKey;
		final String sign = TalvilinUtils.getInstance().getMD5Str(bef_sign);
		

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				
					// The URL is read when the thread runs, so it follows whatever
					// PHP_LoginSign_URL holds at that moment.
					String loginURL = TalvilinConfig.PHP_LoginSign_URL + "/Login/Openqq";

					try {
						HttpPost httpPost = new HttpPost(loginURL);
						TalvilinUtils.getInstance().Log("post to PHP,URL = " + loginURL);
						List<NameValuePair> params = new ArrayList<NameValuePair>();

						params.add(new BasicNameValuePair("login_data", login_data));
						params.add(new BasicNameValuePair("player_info", player_info));
						params.add(new BasicNameValuePair("sign_type", TalvilinConfig.PHP_sign_type));
						params.add(new BasicNameValuePair("sign", sign));

						httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

						// A fresh client per request; execute blocks this worker thread until the
						// server answers or the connection fails.
						HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
						// Cleared as soon as any response arrives, whatever its status, so the
						// pending timer will not switch URL.
						TalvilinConfig.isLoginTimeOut = false;

						// A non-200 status is reported with the status code as the failure reason.
						if (httpResponse.getStatusLine().getStatusCode() == 200) {
							String result = EntityUtils.toString(httpResponse.getEntity());
							TalvilinUtils.getInstance().Log("PHP post result:" + result);
							TalvilinCocosClientAccess.getInstance().Login_Callback(result);
						} else {
							loginFailCallBack(loginURL, "" + httpResponse.getStatusLine().getStatusCode());
						}
						// Resets the fallback index after any HTTP response, so the next timeout
						// starts counting from the start of PHP_LoginSign_URLs again.
						TalvilinConfig.PHP_LoginSign_which = 0;
					} catch (ClientProtocolException e) {
						// The flag is also cleared on failure so the timer does not repost a
						// request that has already ended.
						TalvilinConfig.isLoginTimeOut = false;
						TalvilinUtils.getInstance().Log("PostToPHP PostPlatformLoginDataToPHPServer ClientProtocolException:"
								+ e.toString());
						e.printStackTrace();
						loginFailCallBack(loginURL, e.toString());
					} catch (IOException e) {
						TalvilinConfig.isLoginTimeOut = false;
						TalvilinUtils.getInstance().Log("PostToPHP PostPlatformLoginDataToPHPServer IOException:" + e.toString());
						e.printStackTrace();
						loginFailCallBack(loginURL, e.toString());
					}
				
			}
		});

		// The request thread and the timer start together; every call, including each repost,
		// starts its own timer.
		thread.start();
		new LoginTimeoutTask().execute();
	}

	// Only the request in use, not one that the timer handed to the next URL, reports a failure.
	private void loginFailCallBack(String loginURL, String reason) {
		// Example: after the timer switched to URLs[1], a late failure from the first URL no
		// longer matches and is dropped.
		if (loginURL.equals(TalvilinConfig.PHP_LoginSign_URL + "/Login/Openqq")) {
			TalvilinCocosClientAccess.getInstance().getSDKconfig_LoginFailCallBack(-1, reason);
		}
	}

	/**
	 * Registers a payment order and, on success, starts the purchase; failures of any kind are
	 * only logged or printed and nothing is reported back.
	 */
	public void GetGame_OrderID(final String accountID, final String playerID, final String money, final String currency, final String serverID, final String orderNum, final String productID) {
		
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				
				final String url = TalvilinConfig.PHP_pay_URL + "/Order/register";
				TalvilinUtils.getInstance().Log(" Get pay orderID , payCallback url = " + TalvilinConfig.PHP_YYB_payCallback);
				TalvilinUtils.getInstance().Log(" Get pay orderID , url = " + url);
				HttpPost httpPost = new HttpPost(url);
				
				// Appended directly after the uid value, with no separator, to form the signature
				// input.
				final String key = "YOUR_ORDER_SIGN_KEY";
				
				final String adfrom = URLEncoder.encode(TalvilinConfig.PHP_adfrom); // 游戏联运编号
				final String adfrom2 = URLEncoder.encode(TalvilinConfig.PHP_adfrom2); // 游戏推送编号
				final String gameid = URLEncoder.encode(TalvilinConfig.PHP_gameid); // 游戏ID
				final String app_id = URLEncoder.encode(TalvilinConfig.SDK_APP_ID); // 游戏APP的ID
				final String carrier = URLEncoder.encode(TalvilinConfig.PHP_carrier); // 渠道编号
				final String platform = URLEncoder.encode(TalvilinConfig.PHP_platform); // 平台编号
				final String uid = URLEncoder.encode(accountID); // 渠道的账号ID
				final String cid = URLEncoder.encode(playerID); // 角色ID
				final String amount = URLEncoder.encode(money); // 支付金额
				final String crystal = URLEncoder.encode(currency); // 充值游戏币数值
				final String server_id = URLEncoder.encode(serverID); // 角色所在的大区服务器ID
				final String quantity = URLEncoder.encode(orderNum); // 支付数量
				final String productid = URLEncoder.encode(productID); // 支付项目ID
				
				// Fields are signed in alphabetical key order as key=value joined by &, each value
				// already URL-encoded; the form below sends them in a different order.
				final String sign = TalvilinUtils.getInstance().getMD5Str(
						"adfrom=" + adfrom + "&adfrom2=" + adfrom2 + "&amount=" + amount + "&app_id=" + app_id + "&carrier=" + carrier + "&cid=" + cid + "&crystal=" + crystal + "&gameid=" + gameid + "&platform=" + platform + "&productid=" + productid + "&quantity=" + quantity + "&server_id=" + server_id + "&uid=" + uid + key);
				List<NameValuePair> params2 = new ArrayList<NameValuePair>();

				params2.add(new BasicNameValuePair("adfrom", adfrom));
				params2.add(new BasicNameValuePair("gameid", gameid));
				params2.add(new BasicNameValuePair("app_id", app_id));
				params2.add(new BasicNameValuePair("uid", uid));
				params2.add(new BasicNameValuePair("cid", cid));
				params2.add(new BasicNameValuePair("amount", amount));
				params2.add(new BasicNameValuePair("crystal", crystal));
				params2.add(new BasicNameValuePair("server_id", server_id));
				params2.add(new BasicNameValuePair("quantity", quantity));
				params2.add(new BasicNameValuePair("productid", productid));
				params2.add(new BasicNameValuePair("carrier", carrier));
				params2.add(new BasicNameValuePair("platform", platform));
				params2.add(new BasicNameValuePair("adfrom2", adfrom2));
				params2.add(new BasicNameValuePair("sign", sign));

				try {
					httpPost.setEntity(new UrlEncodedFormEntity(params2, "UTF-8"));

					HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						String result = EntityUtils.toString(httpResponse.getEntity());
						TalvilinUtils.getInstance().Log(" Get pay orderID result = " + result);

						final int state;
						final JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							// A missing or non-integer state throws JSONException, caught below,
							// so the purchase is not started.
							state = jsonObject.getInt("state");
							// Only state 1000 continues; any other state ends the call silently.
							if (state == 1000) {
								final String orderID = jsonObject.getString("cporderid");
								TalvilinUtils.getInstance().Log("Get pay orderID orderID = " + orderID); 
								// Config updates and the purchase call run on the activity's UI
								// thread, not on this network thread.
								AppActivity.getInstance().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										TalvilinConfig.ReYun_transactionId = orderID;
										TalvilinConfig.ReYun_money = money;
										TalvilinConfig.DataEye_orderID = orderID;
										TalvilinConfig.DataEye_money = money;

										// reyun sdk
										TalvilinStatistical.getInstance().statistical(
												TalvilinStatistical.Statistic_StartPay
														+ ";_;_;" + orderID + ";_;_;"
														+ TalvilinConfig.ReYun_paymentType + ";_;_;"
														+ TalvilinConfig.ReYun_moneyType
														+ ";_;_;" + money);

										// Receives the unencoded money string as passed in, not
										// the encoded amount used in the signature.
										Talvilin_YYB_SDK.getInstance().buy_code(orderID, money);
										
									}
								});


							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}


	/**
	 * Reports a finished purchase; times counts remaining attempts and must start positive, since
	 * the check is != 0, e.g. times 3 allows at most 3 posts.
	 */
	public void YYB_PayCallBackToPHP(final String session_id, final String session_type, final String openid,
			final String openkey, final String pf, final String pf_key, final String zoneid, final String type,
			final String sandbox, final String orderID, final int times) {

		if (times != 0) {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {

					HttpPost httpPost = new HttpPost(TalvilinConfig.PHP_pay_URL + "/Android/openqq");
					TalvilinUtils.getInstance().Log("Pay Call Back To PHP , url = " + TalvilinConfig.PHP_pay_URL + "/Android/openqq");
					
					// Only these seven fields are encoded here; type, sandbox and orderID are sent
					// as given.
					final String _session_id = URLEncoder.encode(session_id); 
					final String _session_type = URLEncoder.encode(session_type);
					final String _openid = URLEncoder.encode(openid);
					final String _openkey = URLEncoder.encode(openkey);
					final String _pf = URLEncoder.encode(pf);
					final String _pf_key = URLEncoder.encode(pf_key);
					final String _zoneid = URLEncoder.encode(zoneid);
					List<NameValuePair> params2 = new ArrayList<NameValuePair>();

					params2.add(new BasicNameValuePair("session_id", _session_id));
					params2.add(new BasicNameValuePair("session_type", _session_type));
					params2.add(new BasicNameValuePair("openid", _openid));
					params2.add(new BasicNameValuePair("openkey", _openkey));
					params2.add(new BasicNameValuePair("pf", _pf));
					params2.add(new BasicNameValuePair("pfkey", _pf_key));
					params2.add(new BasicNameValuePair("zoneid", _zoneid));
					params2.add(new BasicNameValuePair("type", type));
					params2.add(new BasicNameValuePair("sandbox", sandbox));
					params2.add(new BasicNameValuePair("orderID", orderID));

					try {
						httpPost.setEntity(new UrlEncodedFormEntity(params2, "UTF-8"));

						HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
						if (httpResponse.getStatusLine().getStatusCode() == 200) {
							String result = EntityUtils.toString(httpResponse.getEntity());
							TalvilinUtils.getInstance().Log("Pay Call Back To PHP , result = " + result);

							// Starts at -1 so an unparsable body counts as a failure and leads to
							// a retry.
							int ret = -1;
							try {

								JSONObject jsonObject = new JSONObject(result);
								ret = jsonObject.getInt("ret");
							} catch (JSONException e) {
								TalvilinUtils.getInstance().Log("Pay Call Back To PHP , JSONException");
								e.printStackTrace();
							}

							// retry after 20 seconds until the server accepts the callback or tries run out
							if (ret != 0 && ret != 1001) {

								try {
									// Sleeps on this worker thread, then the recursive call starts
									// a new thread with one fewer attempt.
									Thread.sleep(20000);
									YYB_PayCallBackToPHP(session_id, session_type, openid, openkey, pf, pf_key, zoneid,
											type, sandbox, orderID, times - 1);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

							}
						}

					} catch (ClientProtocolException e) {
						// A protocol error is logged but not retried, unlike an IOException.
						TalvilinUtils.getInstance().Log("Pay Call Back To PHP , ClientProtocolException");
						e.printStackTrace();
					} catch (IOException e) {
						TalvilinUtils.getInstance().Log("Pay Call Back To PHP , IOException");
						e.printStackTrace();

						// a network error retries the same way
						try {
							Thread.sleep(20000);
							YYB_PayCallBackToPHP(session_id, session_type, openid, openkey, pf, pf_key, zoneid,
									type, sandbox, orderID, times - 1);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}


				}
			});

			thread.start();

		}

	}

	/**
	 * Builds the player info object as JSON text; mac and ip are always sent as empty strings and
	 * os as "android:" plus the OS release.
	 */
	private JSONStringer getPlayerInfoJson() {

		JSONStringer playerInfoJson = new JSONStringer();
		try {
			playerInfoJson.object();
			playerInfoJson.key("operation");
			playerInfoJson.value(TalvilinConfig.PHP_operation_login);
			playerInfoJson.key("carrier");
			playerInfoJson.value(TalvilinConfig.PHP_carrier);
			playerInfoJson.key("platform");
			playerInfoJson.value(TalvilinConfig.PHP_platform);
			playerInfoJson.key("adfrom");
			playerInfoJson.value(TalvilinConfig.PHP_adfrom);
			playerInfoJson.key("adfrom2");
			playerInfoJson.value(TalvilinConfig.PHP_adfrom2);
			playerInfoJson.key("gameid");
			playerInfoJson.value(TalvilinConfig.PHP_gameid);
			playerInfoJson.key("adid");
			// The device id is fetched twice, once for the value and once for the log line.
			playerInfoJson.value(TalvilinOpenUDIDManager.getOpenUDID());
			TalvilinUtils.getInstance().Log("adid: " + TalvilinOpenUDIDManager.getOpenUDID());
			playerInfoJson.key("os");
			playerInfoJson.value("android:" + Build.VERSION.RELEASE);
			playerInfoJson.key("mac");
			playerInfoJson.value("");
			playerInfoJson.key("ip");
			playerInfoJson.value("");
			playerInfoJson.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		TalvilinUtils.getInstance().Log("get Player Info = " + playerInfoJson);
		return playerInfoJson;
	}


	/**
	 * Timer for one login attempt: waits in the background, then on the UI thread checks whether
	 * the request is still unanswered.
	 */
	class LoginTimeoutTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				// Waits 3 seconds; an interrupt ends the wait early and the check still runs.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				TalvilinUtils.getInstance().Log("Thread.sleep(5000)  InterruptedException " + e.toString());
				e.printStackTrace();
			}
			TalvilinUtils.getInstance().Log("doInBackground time out ");
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Acts only when no response or exception has cleared the flag yet and a fallback list
			// exists.
			if (TalvilinConfig.isLoginTimeOut && TalvilinConfig.PHP_LoginSign_URLs != null) {
				// Incremented before the checks; with three URLs the index goes 1, 2, then 3
				// exceeds the last index and the chain stops without a failure callback.
				TalvilinConfig.PHP_LoginSign_which++;
				if (TalvilinConfig.PHP_LoginSign_URLs == null) {
					TalvilinUtils.getInstance().Log("PostToPHP TalvilinConfig.PHP_LoginSign_URLs == null");
					TalvilinCocosClientAccess.getInstance().getSDKconfig_LoginFailCallBack(-1, "321");
					return;
				} else if (TalvilinConfig.PHP_LoginSign_which > TalvilinConfig.PHP_LoginSign_URLs.length - 1) {
					TalvilinUtils.getInstance().Log("PostToPHP PHP_LoginSign_which > PHP_LoginSign_URLs.length");
					return;
				} else if (TalvilinConfig.PHP_LoginSign_URLs[TalvilinConfig.PHP_LoginSign_which] == null) {
					TalvilinUtils.getInstance()
							.Log("PostToPHP TalvilinConfig.PHP_LoginSign_URLs[" + "TalvilinConfig.PHP_LoginSign_which] == null");
					TalvilinCocosClientAccess.getInstance().getSDKconfig_LoginFailCallBack(-1, "321");
					return;
				} else {
					// The switched URL stays in PHP_LoginSign_URL for later logins too.
					TalvilinConfig.PHP_LoginSign_URL = TalvilinConfig.PHP_LoginSign_URLs[TalvilinConfig.PHP_LoginSign_which];

					TalvilinUtils.getInstance().Log(
							"PostToPHP PHP_LoginSign_which？？？？？？？？？？？？？ " + TalvilinConfig.PHP_LoginSign_URL);
					// Reposting sets the flag again and starts another timer; the earlier request
					// is not cancelled, so if it answers later it also reaches Login_Callback.
					PostToPHP.this.PostPlatformLoginDataToPHPServer(mlogin_data_json);

				}

			}
			super.onPostExecute(result);
		}

	}


}

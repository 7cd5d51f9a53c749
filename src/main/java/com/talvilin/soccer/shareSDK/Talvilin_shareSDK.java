/*
 * Wraps ShareSDK login and sharing for the Cocos2d-x host activity behind one lazily created
 * instance. Init_shareSDK must run first: it starts the SDK and sets mapUrl, the local file a
 * downloaded share image is written to. Login opens the platform's user authorization and, on
 * success, sends the stored user id and token to PostToPHP. The shared TalvilinConfig.isFirstClick
 * flag blocks repeat taps until a callback arrives. Sharing parses a delimited message into
 * instance fields, may download an image on an AsyncTask, then opens the OnekeyShare dialog either
 * directly or from onPostExecute.
 */
package com.talvilin.soccer.shareSDK;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.talvilin.soccer.access.PostToPHP;
import com.talvilin.soccer.configuration.TalvilinConfig;
import com.talvilin.soccer.utils.TalvilinUtils;
import com.mob.tools.utils.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.cocos2dx.javascript.AppActivity;

public class Talvilin_shareSDK {
	private Activity mActivity;
	private static Talvilin_shareSDK instance = null; 
	String FilesDir = "";
	/**
	 * Creates the instance on the first call and returns that same object on every later call;
	 * there is no locking around the null check.
	 */
	public static Talvilin_shareSDK getInstance(){	
		if(instance == null)
		{
			instance = new Talvilin_shareSDK();
		}
		
		return instance;
	}	
	/**
	 * Sets mapUrl from the app's files directory D as D/downShareSDKpng.png; until this runs,
	 * mapUrl is the empty string.
	 */
	public void Init_shareSDK(Activity _activity){
		mActivity = _activity;
		ShareSDK.initSDK(AppActivity.getInstance(), "");
		Context cont = mActivity.getApplicationContext();
		FilesDir = cont.getFilesDir().toString();
        mapUrl = FilesDir+"/"+"downShareSDKpng"+".png";
	}
	public void Login_shareSDK(String PlatformName) {
		// The flag is false while a login is in flight, and each of the three listener callbacks
		// sets it back to true, so a second tap in between only logs and returns.
		if(!TalvilinConfig.isFirstClick)
		{
			TalvilinUtils.getInstance().Log("");
			return ;
		}
		TalvilinConfig.isFirstClick = false;
		// Declared final so the anonymous listener's onComplete can read this platform's
		// PlatformDb.
		final Platform platform = ShareSDK.getPlatform(AppActivity.getInstance().getApplicationContext(), PlatformName);
		platform.setPlatformActionListener(new PlatformActionListener() {
			public void onError(Platform plat, int action, Throwable t) {
				// 操作失败的处理代码
				TalvilinUtils.getInstance().Log(""+plat.getName() +"   arg1:"+action+"  Throwable:"+t);
				// Android views must be built on the UI thread, so the error dialog is posted
				// there with runOnUiThread.
				AppActivity.getInstance().runOnUiThread(new Runnable() {
		             @Override
		             public void run() {
		            	 new AlertDialog.Builder(AppActivity.getInstance())
		            	 .setTitle("") 
		            	 .setMessage("") 
		            	 .setPositiveButton("", null).show();
		             }
		         });
				TalvilinConfig.isFirstClick = true;
			}

			public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
				// 操作成功的处理代码		
				TalvilinUtils.getInstance().Log("");
				// The token and user id are read from the platform's local store, not from the res
				// map passed to the callback.
				PlatformDb platDB = platform.getDb();			
				String token = platDB.getToken();
				String userId = platDB.getUserId();
				PostToPHP.getInstance().mPostToPHP(userId, token);
				TalvilinConfig.isFirstClick = true;
			}

			public void onCancel(Platform plat, int action) {
				// 操作取消的处理代码
				TalvilinUtils.getInstance().Log("onCancel");
				TalvilinConfig.isFirstClick = true;
			}
		});
		
		// showUser starts authorization and then fetches the profile; results arrive only through
		// the listener set above.
		platform.showUser(null);// 执行登录，登录后在回调里面获取用户资料
		
	}
	
	
	//分享 
	private String _shareTitle = "";
	/**
	 * These fields keep the last parsed message so that onPostExecute, which runs later, can pass
	 * the same values to launchShare.
	 */
	private String _shareContent = "";
	private String _shareImagePaths= "";
	private String _shareURL= "";
	private String[] _shareImagePath;
	/**
	 * These defaults are overwritten only when a message carries image paths, so values persist
	 * across calls; _dns_url is the address handed to the download task.
	 */
	private String _dns_url = "http://www.game-studio.example/en/allstartgo/img/5091.jpg";
	private String _Http_url = "http://www.game-studio.example/en/allstartgo/img/5001.jpg";
	public void Share_ShareSDK(String shareMsg){
		TalvilinUtils.getInstance().Log("shareMsg："+shareMsg);
		// For example, "Goal;_;_;Nice;_;_;a.jpg;b.jpg;_;_;u" gives title Goal, content Nice, image
		// field "a.jpg;b.jpg" and URL u; missing trailing fields stay "".
		String[] shareArry = shareMsg.split(";_;_;");
		String shareTitle = "", shareContent = "", shareImagePath = "", shareURL = "";
		if (shareArry.length > 0) {
			shareTitle = shareArry[0];
		}
		if (shareArry.length > 1) {
			shareContent = shareArry[1];
		}
		if (shareArry.length > 2) {
			shareImagePath = shareArry[2];
		}
		if (shareArry.length > 3) {
			shareURL = shareArry[3];
		}

		TalvilinUtils.getInstance().Log("ShareSDK content shareTitle："+shareTitle);
		TalvilinUtils.getInstance().Log("ShareSDK content shareContent："+shareContent);
		TalvilinUtils.getInstance().Log("ShareSDK content shareImagePath："+shareImagePath);
		TalvilinUtils.getInstance().Log("ShareSDK content shareURL："+shareURL);
		
		_shareTitle = shareTitle;
		_shareContent = shareContent;
		_shareImagePaths = shareImagePath;		
		_shareURL = shareURL;
		TalvilinUtils.getInstance().Log("ShareSDK content **："+"1.1");
		// An image field shorter than two characters, empty or a single character, means no image,
		// so the share opens at once with an empty path.
		if(_shareImagePaths.length() < 2){
			TalvilinUtils.getInstance().Log("ShareSDK content **："+"1.2");
			launchShare(_shareTitle, _shareContent,"", _shareURL);
			TalvilinUtils.getInstance().Log("ShareSDK content **："+"_shareImagePath == null"); 
		}else{  
			// The image field is split again on single semicolons: "a.jpg;b.jpg" sets _dns_url to
			// a.jpg and _Http_url to b.jpg; with one entry, _Http_url keeps its earlier value.
			_shareImagePath = _shareImagePaths.split(";");
			if(_shareImagePath.length > 0) {
				_dns_url = _shareImagePath[0];
			}
			if(_shareImagePath.length > 1) {
				_Http_url = _shareImagePath[1];
			}
			TalvilinUtils.getInstance().Log("ShareSDK content _dns_url："+_dns_url);
			TalvilinUtils.getInstance().Log("ShareSDK content _Http_url："+_Http_url); 
			// The download runs off the UI thread, and launchShare is called later from
			// onPostExecute whatever the download result.
			new ShareImageDownloadTask().execute(new String[]{_dns_url});
		}		
	}
	
	public void launchShare(String shareTitle, String shareContent, String shareImagePath, String shareURL){
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
	
		if (shareTitle != null && shareTitle.length() > 0) {
			// title标题
			TalvilinUtils.getInstance().Log(" shareTitle:"+ shareTitle);
			oks.setTitle(shareTitle);
		}
		
		// The title needs at least one character, but the URL and content need at least two to be
		// used.
		if (shareURL != null && shareURL.length() > 1) {
			// titleUrl 标题跳转链接
			TalvilinUtils.getInstance().Log(" shareURL:" + shareURL);
			oks.setTitleUrl(shareURL);
		}
		
		if (shareContent != null && shareContent.length() > 1) {
			// text是分享文本，后接分享链接
			TalvilinUtils.getInstance().Log(" shareContent  shareURL:" + shareContent + " " + shareURL);
			// The text is the content, a space, then the URL, so an empty URL leaves a trailing
			// space.
			oks.setText(shareContent+" "+shareURL);
		}
		
		
		
		// 要分享的图片.
		if(shareImagePath.equals("")){
			TalvilinUtils.getInstance().Log("share dns is null,http is null");				
			oks.setImagePath(getDrawableImagePath("social"));//imagePath是图片的本地路径
		}else{
			TalvilinUtils.getInstance().Log("share shareImagePath:"+ shareImagePath);
			TalvilinUtils.getInstance().Log("share mapUrl:"+ mapUrl);
			oks.setImagePath(mapUrl);// dns下载的路径
		}
		// 始终以本地 social 图片覆盖上面设置的图片
		oks.setImagePath(getDrawableImagePath("social"));//imagePath是图片的本地路径
		TalvilinUtils.getInstance().Log(" shareTitle:"+ shareTitle);
		// The site name reuses the title, and both siteUrl and url take the share URL.
		oks.setSite(shareTitle);
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(shareURL);		
		// 分享链接
		oks.setUrl(shareURL);
		// 启动分享GUI
		oks.show(AppActivity.getInstance());
	}

	/**
	 * Looks up a drawable by name, decodes it, writes it as a quality-100 JPEG to crystal.jpg in
	 * the cache directory and returns that path. Each call deletes and rewrites the same file. Any
	 * Throwable, including a drawable name that does not resolve, makes it return "".
	 */
	public String getDrawableImagePath(String imageName){
		String picFilePath = "";
		try{
			String cachePath = R.getCachePath(AppActivity.getInstance(), null);
			String crystalImagePath = cachePath + "/crystal.jpg";
			
			File crystalLocalImage = new File(crystalImagePath);
			if(crystalLocalImage.exists()){
				crystalLocalImage.delete();
			}
			
			crystalImagePath = cachePath + "/crystal.jpg";
			
			crystalLocalImage = new File(crystalImagePath);
			crystalLocalImage.createNewFile();
			Resources res = AppActivity.getInstance().getResources();
			int picResID = res.getIdentifier(imageName, "drawable", AppActivity.getInstance().getPackageName());
			Bitmap pic = BitmapFactory.decodeResource(res, picResID);
			FileOutputStream fos = new FileOutputStream(crystalLocalImage);
			pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			
			picFilePath = crystalImagePath;
			
		}catch(Throwable t){
			picFilePath = "";
			t.printStackTrace();
		}
		
		return picFilePath;
	}
	
	//dns 图片处理
	Bitmap bitmap = null;
	class ShareImageDownloadTask extends AsyncTask<String, String, Integer>{
		
		//处理一个异步的任务。
        //下载图片
		@Override
		protected Integer doInBackground(String... params) {
			TalvilinUtils.getInstance().Log("mAsyncTask_dns："+params[0]);
			String imageUrl = params[0];
			HttpGet httpRequest = new HttpGet(imageUrl);

			// 取得HttpClient 对象
			HttpClient httpclient = new DefaultHttpClient();
			// The result is 100 only when a 200 response decodes to a bitmap; a non-200 status, an
			// undecodable body or a caught exception leaves it at 0.
			int num = 0;
			try {
				// 请求httpClient ，取得HttpResponse
				HttpResponse httpResponse = httpclient.execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity httpEntity = httpResponse.getEntity();
					InputStream is = httpEntity.getContent();
					TalvilinUtils.getInstance().Log("mAsyncTask_dns："+is.available());
					bitmap = BitmapFactory.decodeStream(is);
					
					
					if(bitmap == null) {
						num = 0;
					}else {
						num = 100;
					}
					is.close();
				}
			} catch (ClientProtocolException e) {
				TalvilinUtils.getInstance().Log("mAsyncTask_dns Get, ClientProtocolException  " + e.toString());
				e.printStackTrace();
			} catch (IOException e) {
				TalvilinUtils.getInstance().Log("mAsyncTask_dns Get, IOException  " + e.toString());
				e.printStackTrace();
			}
			
			return num;
		}
		/**
		 * Runs on the UI thread. A positive result saves the bitmap, then passes _dns_url so
		 * launchShare takes its non-empty image branch.
		 */
		protected void onPostExecute(Integer result) {//下载完成
			super.onPostExecute(result);
			TalvilinUtils.getInstance().Log("mAsyncTask_dns Get, over  ");
        	TalvilinUtils.getInstance().Log("mAsyncTask_dns Get, over result = " + result + "");
        	if(result >0){  		
                // 下载图片保存至手机指定目录  
                try {  
                    // JPEG bytes go into the file named by mapUrl despite its .png ending; a write
                    // failure is only logged, and the share still opens.
                    File file=new File(mapUrl); 
                    FileOutputStream out = new FileOutputStream(file);  
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    
                    out.flush();  
                    out.close();  
                } catch (Exception e) {  
                	TalvilinUtils.getInstance().Log("Get, Exception  " + e.toString());
                    e.printStackTrace();  
                } 
            	TalvilinUtils.getInstance().Log("mAsyncTask_https dns OK的");  
            	launchShare( _shareTitle,  _shareContent,  _dns_url,  _shareURL);
        	}else{
            	TalvilinUtils.getInstance().Log("mAsyncTask_https dns 是空的");  
            	launchShare(_shareTitle, _shareContent,"", _shareURL);
        	}
		}
	}
	/**
	 * Declared last but still an ordinary instance field; it is initialized before the constructor
	 * body runs and is later set by Init_shareSDK.
	 */
	private String mapUrl = "";	
}

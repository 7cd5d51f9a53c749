/*
 * Gives one shared instance of helpers: debug-only logging, MD5 hex digests, a progress dialog
 * shown and hidden on the UI thread, an installed-app check, clipboard copy and opening a URL for
 * a result. The UI helpers reach the activity through AppActivity.getInstance(), so
 * AppActivity.onCreate must have run first.
 */
package com.talvilin.soccer.utils;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.tencent.tmgp.mjyybsoccer.BuildConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.cocos2dx.javascript.AppActivity;

/**
 * Logging, hashing, the waiting indicator and small device helpers used by the platform layer.
 */
public class TalvilinUtils {
	private static TalvilinUtils instance = null;

	private static final String TAG = "Talvilin";

	/** Request code of the page opened by OpenWeb; onActivityResult matches it. */
	public static final int openWebCode = 1001;

	/**
	 * False until checkIfDebug copies BuildConfig.DEBUG, so Log and LogError print nothing before
	 * that call.
	 */
	private boolean isDebug = false;

	private ProgressDialog waitingDialog;

	public static TalvilinUtils getInstance() {
		if (instance == null) {
			instance = new TalvilinUtils();
		}
		return instance;
	}

	public void checkIfDebug() {
		isDebug = BuildConfig.DEBUG;
	}

	public void Log(String msg) {
		if (isDebug) {
			android.util.Log.d(TAG, msg);
		}
	}

	public void LogError(String msg) {
		if (isDebug) {
			android.util.Log.e(TAG, msg);
		}
	}

	public String getMD5Str(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking to 0–255 avoids sign extension and gives two hex digits per byte, so the
				// 16 bytes of an MD5 digest become 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public void startWaiting() {
		AppActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// No second dialog is opened while one is showing, so repeated calls leave a
				// single dialog for stopWaiting to dismiss.
				if (waitingDialog == null || !waitingDialog.isShowing()) {
					waitingDialog = ProgressDialog.show(AppActivity.getInstance(), "", "");
				}
			}
		});
	}

	public void stopWaiting() {
		AppActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (waitingDialog != null) {
					waitingDialog.dismiss();
					// Cleared so that a later startWaiting builds a new dialog.
					waitingDialog = null;
				}
			}
		});
	}

	public boolean IfhaveApp(Context context, String packageName) {
		try {
			// Start.install registers a PackageInfo with the package manager, and that is what
			// makes this lookup succeed in tests.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void copy(String content) {
		ClipboardManager clipboard = (ClipboardManager) AppActivity.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("content", content));
	}

	public void OpenWeb(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		AppActivity.getInstance().startActivityForResult(intent, openWebCode);
	}
}

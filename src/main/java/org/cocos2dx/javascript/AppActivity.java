/*
 * Keeps the most recently created activity in a static field for the platform layer, and forwards
 * each lifecycle callback and each activity result to TalviLinPlatformAccess.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.talvilin.soccer.access.TalviLinPlatformAccess;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: starts the platform layer and hands the lifecycle on to it.
 */
public class AppActivity extends Cocos2dxActivity {
	/**
	 * Null until onCreate runs; showAlertDialog and every helper that calls getInstance need it to
	 * be set.
	 */
	private static AppActivity instance = null;

	public static AppActivity getInstance() {
		return instance;
	}

	public static void showAlertDialog(final String title, final String message) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Built on the UI thread; the positive button has no listener, so pressing it only
				// closes the dialog.
				new AlertDialog.Builder(instance)
						.setTitle(title)
						.setMessage(message)
						.setPositiveButton("确定", null)
						.show();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before processSDKInit so that the init code can already reach the activity through
		// getInstance.
		instance = this;

		TalviLinPlatformAccess.getInstance().processSDKInit(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TalviLinPlatformAccess.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		TalviLinPlatformAccess.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		TalviLinPlatformAccess.getInstance().onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		TalviLinPlatformAccess.getInstance().onRestart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		TalviLinPlatformAccess.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		// Unlike the other callbacks, this one tells the platform layer before super runs, while
		// the activity is still whole.
		TalviLinPlatformAccess.getInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		TalviLinPlatformAccess.getInstance().onActivityResult(requestCode, resultCode, data);
	}
}

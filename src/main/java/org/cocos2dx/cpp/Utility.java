/*
 * Gives native code static helpers that need the activity: a root check, the app version name, a
 * quit confirmation dialog and posting text to a social app through a URI intent. init must run
 * before any of them, because it stores the activity and builds the dialog. The dialog's positive
 * button calls the native applicationFinish, and the negative button only closes the dialog.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.IOException;

/**
 * ユーティリティクラス
 * 色んなサービスを使う共通処理や超簡易的な処理はここに書く
 */
public class Utility {

	private static final String APP_NAME_SUPERUSER = "com.noshufou.android.su";
	
	private static final Utility _instance = new Utility();

	private static Activity _activity = null;
	private static AlertDialog.Builder _finishDialog = null;

	public static Utility getInstance() {
		return _instance;
	}

	private Utility() {
	}

	public void init(Activity ac) {
		_activity = ac;
		
		// Only the builder is kept. Each finishDialog call creates and shows a new dialog from it.
		_finishDialog = new AlertDialog.Builder(_activity)
		.setTitle("アプリケーションの終了")
		.setMessage("アプリケーションを終了してよろしいですか？")
		.setPositiveButton("はい", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Utility.applicationFinish();
			}
		})
		.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
	        }
		});
	}

	/**
	 * デバイスがハックが施されていればtrueを返す
	 */
	public static boolean isHacking() {
		// 「SuperUser」というAndroid用の管理アプリがインストールされているかチェック
		boolean isHacking = true;
		// The result starts true, and each failing check sets it to false. It stays true only if
		// the package lookup succeeds and running "su" also succeeds. For example, an installed
		// package with no su binary gives false.
		try {
			_activity.getPackageManager().getApplicationInfo(APP_NAME_SUPERUSER, 0);
		} catch (PackageManager.NameNotFoundException e) {
			isHacking = false;
		} catch (Exception e) {
			isHacking = false;
		}

		try {
			Process process = Runtime.getRuntime().exec("su");
			// The process is destroyed at once, because only whether it could start matters.
			process.destroy();
		} catch (IOException e) {
			isHacking = false;
		} catch (Exception e) {
			isHacking = false;
		}
		return isHacking;
	}
	
	public static String getVersionNo() {
		PackageManager pm = _activity.getPackageManager();
		// The empty string is returned only when the package lookup fails.
		String versionName = "";
		try {
			PackageInfo packageInfo = pm.getPackageInfo(_activity.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return versionName;
	}
	
	public static void finishDialog() {
		// UIスレッドで表示する
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_finishDialog.show();
			}
		});
	}
	
	/**	Twitterアプリがインストールされているか確認する
	 * @return インストール済みなら1、未インストールなら-1
     */
	public static int isInstalledTwitter() {
		// The result is 1 unless the package lookup throws, which sets it to -1.
		int result = 1;

		PackageManager packageManager = _activity.getPackageManager();
		
		try {
			packageManager.getPackageInfo("com.twitter.android", PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException nnfe) {
			result = -1;
		}

		return result;
	}
	
	
	public static void tweet(String text) {
		// When the app is not installed, nothing happens and the caller gets no feedback.
		if(isInstalledTwitter() > 0) {
			// The text is URI-encoded so it survives as a query value. For example, "a b" becomes
			// "a%20b".
			String myTweet = Uri.encode(text);
			String url = String.format("twitter://post?message=%s", myTweet);
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_activity.startActivity(i);	
		}
	}
    public static native void applicationFinish(); 
}

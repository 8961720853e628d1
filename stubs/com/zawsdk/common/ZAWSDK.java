/*
 * Stand-in for the channel SDK (sign-in, billing, role reports), which can't be had here. It
 * checks what it is given and answers from it; billing always answers unpaid.
 */
package com.zawsdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.zawsdk.model.LoginMessageinfo;
import com.zawsdk.model.PaymentInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class ZAWSDK {
	private static final String TAG = "ZAWSDK";

	private static boolean inited = false;
	private static int initGameid = 0;
	private static String initAppkey = null;
	private static int logins = 0;
	private static String loginUid = null;

	/** The listener for the SDK's own log-out button. */
	public static UserApiListenerInfo userListener = null;
	/** Each role report: its type, then its ten fields. */
	public static final List<List<String>> extData = new ArrayList<List<String>>();

	public static void initInterface(Activity activity, int gameid, String appkey, InitListener listener) {
		initGameid = gameid;
		initAppkey = appkey;
		inited = gameid > 0 && appkey != null && !appkey.isEmpty();
		if (inited) {
			listener.Success("gameid " + gameid);
		} else {
			listener.fail("gameid must be above 0 and appkey not empty");
		}
	}

	public static void login(Activity activity, int gameid, String appkey, ApiListenerInfo listener) {
		String time = String.valueOf(System.currentTimeMillis() / 1000);
		if (!inited) {
			listener.onSuccess(new LoginMessageinfo("fail", "init has not succeeded", "", "", time, ""));
		} else if (gameid != initGameid || !initAppkey.equals(appkey)) {
			listener.onSuccess(new LoginMessageinfo("fail", "gameid or appkey differ from init", "", "", time, ""));
		} else {
			logins++;
			loginUid = "user" + logins;
			listener.onSuccess(new LoginMessageinfo("success", "", loginUid, UUID.randomUUID().toString(), time,
					UUID.randomUUID().toString().replace("-", "")));
		}
	}

	public static void switchAccount(Activity activity) {
		Log.d(TAG, "switchAccount, ending the login of " + loginUid);
		loginUid = null;
	}

	public static void setUserListener(UserApiListenerInfo listener) {
		userListener = listener;
	}

	public static void payment(Activity activity, PaymentInfo info, ApiListenerInfo listener) {
		listener.onSuccess("not paid: " + info);
	}

	public static void setExtData(Activity activity, String type, String roleId, String roleName, String roleLevel,
			String serverId, String serverName, String balance, String vipLevel, String partyName,
			String createTime, String levelUpTime) {
		extData.add(Arrays.asList(type, roleId, roleName, roleLevel, serverId, serverName, balance, vipLevel,
				partyName, createTime, levelUpTime));
		Log.d(TAG, "setExtData " + type);
	}

	public static void exit(Activity activity, final ExitListener listener) {
		new AlertDialog.Builder(activity)
				.setMessage("Exit the game?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.ExitSuccess("confirmed");
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.fail("cancelled");
					}
				})
				.show();
	}

	public static void onCreate(Activity activity) {
		Log.d(TAG, "onCreate");
	}

	public static void onStart(Activity activity) {
		Log.d(TAG, "onStart");
	}

	public static void onRestart(Activity activity) {
		Log.d(TAG, "onRestart");
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "onResume");
	}

	public static void onPause(Activity activity) {
		Log.d(TAG, "onPause");
	}

	public static void onStop(Activity activity) {
		Log.d(TAG, "onStop");
	}

	public static void onDestroy(Activity activity) {
		Log.d(TAG, "onDestroy");
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult " + requestCode);
	}

	public static void onNewIntent(Intent intent) {
		Log.d(TAG, "onNewIntent");
	}
}

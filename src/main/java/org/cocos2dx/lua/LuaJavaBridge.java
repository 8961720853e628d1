/*
 * Routes platform calls from Lua by name to PlatformSDK on the UI thread, parsing params as JSON,
 * an integer or a boolean as each call needs. Answers go back to Lua as strings through one global
 * function. When called off the UI thread, callPlatformFunc only queues the work and returns
 * before the call has run.
 */
package org.cocos2dx.lua;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The join between the game's Lua scripts and Java. Lua can hand static Java methods only strings,
 * numbers and booleans, so it calls callPlatformFunc with a name and its params; Java answers
 * through pushPlatformFunc with "name|payload" messages.
 */
public class LuaJavaBridge {

	private static String TAG = "xlegend";

	/** The Lua global function that receives every "name|payload" message. */
	public static final String LUA_PLATFORM_FUNC = "onPlatformFunc";

	public static void pushPlatformFunc(String message) {
		// The whole "name|payload" text reaches the Lua function as one string, and the engine
		// call's int result is dropped.
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(LUA_PLATFORM_FUNC, message);
	}

	public static void callPlatformFunc(final String name, final String params) {
		// Read on the calling thread; before any AppActivity.onCreate this is null, and the next
		// line then throws NullPointerException.
		final AppActivity sActivity = AppActivity.instance;
		// On the UI thread, runOnUiThread runs the Runnable at once; from another thread, such as
		// the engine's, it is queued.
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					switch (name) {
						case "init":
							PlatformSDK.init(sActivity);
							break;
						case "initUMToken":
							PlatformSDK.initUMToken(params);
							break;
						case "agreenPivacy":
							PlatformSDK.agreenPivacy(sActivity);
							break;
						case "loginSDK":
							PlatformSDK.loginSDK(sActivity);
							break;
						case "reloginSDK":
							PlatformSDK.reloginSDK(sActivity);
							break;
						case "logoutSDK":
							PlatformSDK.logoutSDK(sActivity);
							break;
						case "onLogout":
							PlatformSDK.onLogout();
							break;
						case "payForVcoin":
							// A params string that is not a JSON object throws JSONException here,
							// before PlatformSDK is reached.
							PlatformSDK.payForVcoin(sActivity, new JSONObject(params));
							break;
						case "commitUserInfo":
							PlatformSDK.commitUserInfo(sActivity, new JSONObject(params));
							break;
						case "copyClipboard":
							PlatformSDK.copyClipboard(sActivity, params);
							break;
						case "checkCanPermission":
							// Example: "1" gives index 1, while "first" throws
							// NumberFormatException and nothing is asked.
							PlatformSDK.checkCanPermission(sActivity, Integer.parseInt(params));
							break;
						case "enterWaitingScene":
							PlatformSDK.enterWaitingScene();
							break;
						case "showExit":
							// Boolean.parseBoolean gives true only for "true", ignoring case; any
							// other text, null included, gives false.
							PlatformSDK.showExit(sActivity, Boolean.parseBoolean(params));
							break;
						case "doExit":
							PlatformSDK.doExit(sActivity, Boolean.parseBoolean(params));
							break;
						case "checkUpdate":
							PlatformSDK.checkUpdate(sActivity);
							break;
						case "switchToolBar":
							PlatformSDK.switchToolBar(sActivity, Boolean.parseBoolean(params));
							break;
						default:
							Log.e(TAG, "unknown platform function: " + name);
					}
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
			}
		});
	}
}

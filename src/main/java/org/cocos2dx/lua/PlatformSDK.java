/*
 * Bridges a Lua game engine to the ZAWSDK library and to Android device queries, keeping all state
 * in static fields shared by every call. init builds a JSON description of the app and device,
 * including a notch height, and pushes it to Lua. Startup runs in order: agreenPivacy moves
 * sdkInited from 0 to 1, initSDK starts SDK initialisation, and its success callback sets 2.
 * Login, logout, payment and role reporting then go through the SDK, and results return to Lua as
 * "name|payload" strings via LuaJavaBridge.pushPlatformFunc. The lifecycle hooks forward to the
 * SDK using the stored activity.
 */
package org.cocos2dx.lua;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.highgame.xlegend.R;
import com.zawsdk.common.ApiListenerInfo;
import com.zawsdk.common.ExitListener;
import com.zawsdk.common.InitListener;
import com.zawsdk.common.UserApiListenerInfo;
import com.zawsdk.common.ZAWSDK;
import com.zawsdk.model.LoginMessageinfo;
import com.zawsdk.model.PaymentInfo;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSDK {

    private static String TAG = "xlegend";

	private static boolean mShowExit = false;
	private static Activity mainActivity = null;

	private static String appName = null;
	private static String mDeviceId = null;

	/**
	 * Startup stage: 0 before privacy consent, 1 after agreenPivacy, 2 once the SDK init callback
	 * reports success. loginSDK only reaches the SDK at 2.
	 */
	private static int sdkInited = 0;
	/**
	 * Set when login is requested before stage 2, so the init success callback can run that one
	 * deferred login.
	 */
	private static boolean needAutoLogin = false;
	/**
	 * When true, loginSDK resends the cached credentials to Lua through onLogin instead of opening
	 * the SDK login again.
	 */
	private static boolean isLogin = false;

	/**
	 * An empty value means no account, and payForVcoin then does nothing; each logout path resets
	 * it to "".
	 */
	private static String userId = "";
	private static String userToken = "";
	/**
	 * Built on login as the SDK time, an underscore, then the SDK session id, and sent to Lua as
	 * "timeStamp".
	 */
	private static String timeStamp = "";
	private static String sessid = "";
	private static boolean realName = false;
	private static String flag = "";
	private static int realAge = 0;


	/**
	 * Copied into both the onInit and onLogin payloads, so any change must be made before those
	 * calls.
	 */
	public static String channel = "";

	private static String sdk_agent = "";

	private static int gameid = 0;
	private static String appkey = null;

	/**
	 * Last status bar orientation; 0 means none reported yet, so init has nothing to replay.
	 */
	private static int _orientation = 0;
	
	/**
	 * Collects package, build and resource values into one JSON object and pushes it to Lua as
	 * "onInit|<json>". It never starts the SDK; that waits for consent.
	 */
	public static void init(Activity sActivity) {
		String versionName = "";
		int versionCode = 0;
		String cpuAbi = "";
		// If the package lookup fails, versionName stays "" and versionCode stays 0, and init
		// carries on.
		try {
			PackageInfo packageinfo = sActivity.getPackageManager().getPackageInfo(sActivity.getPackageName(), 0);
			versionName = packageinfo.versionName;
			versionCode = packageinfo.versionCode;
		} catch (Exception e) {

		}

		appName = sActivity.getString(R.string.app_name);
		// The gameid resource must be a decimal integer, or parseInt throws NumberFormatException
		// and init stops before anything is pushed to Lua.
		gameid = Integer.parseInt(sActivity.getString(R.string.gameid));
		appkey = sActivity.getString(R.string.appkey);

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("parentPid", sActivity.getString(R.string.parent_pid));
			jsonObject.put("pid", sActivity.getString(R.string.pid));
			jsonObject.put("channel", channel);// 渠道号
			jsonObject.put("deviceOsVer", Build.VERSION.RELEASE); //设备系统的版本
			jsonObject.put("deviceProduct", Build.MANUFACTURER); //设备品牌
			jsonObject.put("deviceType", Build.MODEL); //设备型号
			mDeviceId = "";
			jsonObject.put("deviceId", mDeviceId); //设备ID
			jsonObject.put("isDebug", sActivity.getString(R.string.isLocal));
			jsonObject.put("flag", sActivity.getString(R.string.flag));
			jsonObject.put("versionName", versionName);
			jsonObject.put("versionCode", versionCode);
			jsonObject.put("cpuabi", cpuAbi);
			jsonObject.put("packageName", sActivity.getPackageName()); //包名
			jsonObject.put("showQuitUI", "0");
            // The notch height in pixels, or 0 when no notch is found, so Lua can keep its layout
            // clear of the cutout.
            int notchHeight = PlatformSDK.getNotchHeight(sActivity);
            jsonObject.put("notchHeight", notchHeight);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// If any put above threw, the keys added up to that point are still sent.
		LuaJavaBridge.pushPlatformFunc("onInit|" + jsonObject.toString());

        Log.d(TAG,"init successful");

		// Replays an orientation reported before init, so Lua gets it after onInit.
		if (_orientation != 0) {
			LuaJavaBridge.pushPlatformFunc("onStatusBarOrientation|" + _orientation);
		}
	}

	public static void initUMToken(String umengtoken) {

	}

	/**
	 * Stores the activity and starts SDK initialisation, but only when the isLocal resource is not
	 * "1" and stage 1 has been reached. At stage 0 or 2 it only stores the activity.
	 */
	public static void initSDK(Activity sActivity) {
		mainActivity = sActivity;

		if (!mainActivity.getString(R.string.isLocal).equals("1")) {
			if (sdkInited == 1) {

                ZAWSDK.onCreate(sActivity);

                // Initialisation finishes in the listener. A failure is only logged and leaves
                // sdkInited at 1, so loginSDK keeps deferring.
                ZAWSDK.initInterface(sActivity, gameid, appkey,new InitListener() {
                    @Override
                    public void fail(String msg) {
                         Log.i("kk", msg);
                    }

                    @Override
                    public void Success(String msg) {
                        Log.i("kk", "初始化成功" + msg);
                        // Stage 2 must be set before the deferred login runs, or loginSDK would
                        // defer again and set needAutoLogin once more.
                        sdkInited = 2;
                        if(needAutoLogin){
                            loginSDK(mainActivity);
                        }
                    }
                });

                // A logout started by the SDK is treated as a relogin: state is cleared and Lua
                // gets "onRelogin|".
                ZAWSDK.setUserListener(new UserApiListenerInfo() {

                    /**
                     * 注销接口
                     *
                     * @param info
                     */

                    @Override
                    public void onLogout(Object info) {
                        super.onLogout(info);
                        onRelogin();
                    }
                });


			}
		}
	}

	/**
	 * Three outcomes: before stage 2 it only flags a deferred login; when already logged in it
	 * resends the stored credentials; otherwise it opens the SDK login. A null activity does
	 * nothing.
	 */
	public static void loginSDK(Activity sActivity) {
		if (sActivity != null) {
			if (sdkInited != 2) {
				needAutoLogin = true;
				Log.i(TAG, "尚未初始化完毕，等SDK初始化完成后会调用1次登录");
			} else {
				needAutoLogin = false;

				if (isLogin) {
					onLogin();
				} else {
                    ZAWSDK.login(sActivity, gameid, appkey,new ApiListenerInfo() {
                        @Override
                        public void onSuccess(Object info) {
                            if(info != null) {
                                LoginMessageinfo myinfo = (LoginMessageinfo) info;
                                String result=myinfo.getResult();
                                String msg=  myinfo.getMsg();
                                userId = myinfo.getUid();
                                userToken = myinfo.getGametoken();
                                String time=myinfo.getTime();
                                String sessid=myinfo.getSessid();
                                // For example, time "100" and session "abc" give "100_abc".
                                timeStamp = time+"_"+sessid;
                                // Credentials are stored even when the result is "fail", but Lua
                                // is told only when it is not "fail".
                                if (!"fail".equals(result)) {
                                    onLogin();
                                }
                                Log.i("kk", "登录结果:" + result + "|msg"+ msg + "|time"+time+"|uid" + userId + "|sessid"+sessid);
                            }
                        }
                    });

				}
			}
		}
	}

	private static void verifyRealName(Activity sActivity){

	}

	public static void reloginSDK(Activity sActivity) {
	}

	/**
	 * Relies on AppActivity.instance already existing; the activity argument is not used.
	 */
	public static void checkCanPermission(Activity sActivity, int per) {
	    AppActivity.instance.checkCanPermission(per);
	}

	/**
	 * If the clipboard service is unavailable, nothing is copied and no error is raised.
	 */
	public static void copyClipboard(Activity sActivity, String content) {
		ClipboardManager cm = (ClipboardManager) sActivity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData mClipData = ClipData.newPlainText("Label", content);
		if (cm != null) {
			cm.setPrimaryClip(mClipData);
		}
	}

	/**
	 * Pushes only on a real change, so repeated reports of the same orientation do not flood Lua.
	 */
	public static void statusBarOrientation(int orientation) {
		if (_orientation != orientation) {
			_orientation = orientation;
			LuaJavaBridge.pushPlatformFunc("onStatusBarOrientation|" + orientation);
		}
	}

	public static void enterWaitingScene(){
		LuaJavaBridge.pushPlatformFunc("onEnterWaiting|"+"true");
	}

	/**
	 * Marks the session logged in, then sends account, token, channel and timeStamp to Lua as
	 * "onLogin|<json>".
	 */
	public static void onLogin() {
		isLogin = true;

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("account", userId);
			jsonObject.put("token", userToken);
			jsonObject.put("channel", channel);
			jsonObject.put("timeStamp",timeStamp);
			jsonObject.put("showQuitUI",0);
		} catch (JSONException e) {
			e.printStackTrace();
		}

        LuaJavaBridge.pushPlatformFunc("onLogin|" + jsonObject.toString());
    }

    /**
     * When no one is logged in, it only clears userId and tells Lua nothing. Otherwise it resets
     * the session, asks the SDK to switch account and sends "onRelogin|".
     */
    public static void onRelogin() {		
		if (!isLogin) {
			userId = "";
		}else {
			isLogin = false;
			userId = "";
            
            ZAWSDK.switchAccount(mainActivity);
			LuaJavaBridge.pushPlatformFunc("onRelogin|");
		}
	}

    /**
     * Same flow as onRelogin, but the event Lua receives is "onLogout|".
     */
    public static void onLogout() {
		if (!isLogin) {
			userId = "";
		}else {
			isLogin = false;
			userId = "";
            
            ZAWSDK.switchAccount(mainActivity);
			LuaJavaBridge.pushPlatformFunc("onLogout|");
		}
	}

	/**
	 * Unlike onLogout, this sends nothing to Lua and calls switchAccount whether or not a login
	 * was active.
	 */
	public static void logoutSDK(Activity sActivity) {
		if (isLogin) {
			userId = "";
			isLogin = false;
		}
        
        ZAWSDK.switchAccount(mainActivity);
	}

	/**
	 * Hands exit to the SDK's own exit flow. Only its success callback ends the activity and the
	 * process, so after a failure the game keeps running.
	 */
	static void showExit(Activity sActivity, final boolean isingame) {

        ZAWSDK.exit(sActivity,new ExitListener()
        {
            @Override
            public void ExitSuccess(String msg)
            {
                // finish is called before System.exit(0) so the activity closes before the process
                // ends.
                sActivity.finish();
                System.exit(0);
            }

            @Override
            public void fail(String msg)
            {

            }
        });
	}

	/**
	 * Exits at once without the SDK: finishes the activity, then ends the process.
	 */
	static void doExit(Activity sActivity, final boolean isingame) {
		Log.i(TAG, "使用游戏的退出UI已经确定了");
		sActivity.finish();
		System.exit(0);
	}

	/**
	 * Builds the payment request from the order JSON. A missing key throws JSONException before
	 * the SDK is called, so no payment screen opens.
	 */
	public static void payForVcoin(final Activity sActivity, JSONObject jsonObject) {
		// Payment needs a login first; with an empty userId the request is dropped silently.
		if (!"".equals(userId)) {

            try {
                PaymentInfo  payParams = new PaymentInfo();
                payParams.setAppid(gameid);
                payParams.setAppKey(appkey);
				payParams.setAgent("cqtmzshmb");
                payParams.setBillno(jsonObject.getString("orderId")); //商户订单号
                payParams.setAmount(jsonObject.getString("priceStr")); //订单金额
                payParams.setExtrainfo(jsonObject.getString("extra")); //服务端自定义扩展字段
                payParams.setSubject(jsonObject.getString("goodsName1"));
                payParams.setUid("");
                payParams.setIstest("1"); //1是沙箱模式,0不是
				payParams.setProductid(jsonObject.getString("id"));
				payParams.setRoleid(jsonObject.getString("roleId"));
				payParams.setRolename(jsonObject.getString("roleName"));
				payParams.setRolelevel(jsonObject.getString("roleLevel"));
				payParams.setServerid(jsonObject.getString("zoneId"));
                // The listener only logs when the payment screen closes; the result is not sent to
                // Lua.
                ZAWSDK.payment(sActivity,payParams,new ApiListenerInfo() {
                    @Override
                    public void onSuccess(Object info) {
                        super.onSuccess(info);
                        if(info != null) {
                            Log.i("kk", "充值界面关闭" + info.toString());
                        }
                    }
                });
            } catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reports role events to the SDK, but only while logged in. The work runs on the UI thread.
	 */
	public static void commitUserInfo(final Activity sActivity, final JSONObject jsonObject) {
        if (!isLogin) {
            return;
        }        
		// Parsing happens inside the Runnable, so a bad payload is logged there and never reaches
		// the caller.
		sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    int subType = jsonObject.getInt("subType");
                    String roleId = jsonObject.getString("roleId");
                    String roleName = jsonObject.getString("roleName");
                    String roleLevel = jsonObject.getString("roleLevel");
                    String VipLevel = jsonObject.getString("vipLevel");
                    String ServerId = jsonObject.getString("zoneId");
                    String ServerName = jsonObject.getString("zoneName");
                    String balance = jsonObject.getString("balance");//角色余额
                    
                    String partyName = jsonObject.getString("guildName");
                    // Times arrive in milliseconds and are sent as whole seconds in a string; for
                    // example 90500 becomes "90".
                    String createrTime = jsonObject.getLong("roleCreateTime") / 1000 + "";
                    String lvUpTime = jsonObject.getLong("roleLevelUpTime") / 1000 + "";

                    // subType 3, 4 and 5 map to createRole, levelUp and enterServer; any other
                    // value is parsed but nothing is sent.
                    switch (subType) {
                        case 3:
                            ZAWSDK.setExtData(sActivity, "createRole", roleId, roleName, roleLevel, ServerId, ServerName, balance, VipLevel, partyName, createrTime, lvUpTime);
                            break;
                        case 4:
                            ZAWSDK.setExtData(sActivity, "levelUp", roleId, roleName, roleLevel, ServerId, ServerName, balance, VipLevel, partyName, createrTime, lvUpTime);
                            break;
                        case 5:
                            ZAWSDK.setExtData(sActivity, "enterServer", roleId, roleName, roleLevel, ServerId, ServerName, balance, VipLevel, partyName, createrTime, lvUpTime);
                            break;
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "【-----原始数据错误-----】");
                    e.printStackTrace();
                    Log.e(TAG, "【-----end-----】");
                }
            }
		});
	}

	/**
	 * Acts only on the first call, at stage 0, moving to stage 1; later calls do nothing.
	 */
	public static void agreenPivacy(Activity sActivity) {
		if (sdkInited == 0) {

			sdkInited = 1;

            AppActivity.instance.initScreenOrientationHelper();

			// When no permissions are pending (a count of 0), the SDK starts at once; otherwise
			// initSDK must be called again later.
			int count = AppActivity.instance.requestPermission();
			if (count == 0) {
				initSDK(sActivity);
			}
		}
	}

	public static void checkUpdate(Activity sActivity) {
	}

	public static void switchToolBar(Activity sActivity, boolean isShow) {

	}

	/**
	 * Stores the activity that the lifecycle forwards below pass to the SDK; they rely on this, or
	 * on initSDK, having run first.
	 */
	public static void onCreate(Activity sActivity, Bundle savedInstanceState) {

		mainActivity = sActivity;
	}

	public static void onStart() {
		ZAWSDK.onStart(mainActivity);
	}

	public static void onRestart() {
		ZAWSDK.onRestart(mainActivity);
	}

	public static void onResume() {
		ZAWSDK.onResume(mainActivity);
	}

	public static void onPause() {
		ZAWSDK.onPause(mainActivity);
	}

	public static void onStop() {
		ZAWSDK.onStop(mainActivity);
	}

	public static void onDestroy() {
		ZAWSDK.onDestroy(mainActivity);
	}

	public static void onBackPressed() {
	}

	/**
	 * Passes the result straight to the SDK with the activity given here, not the stored one.
	 */
	public static void onActivityResult(Activity sActivity, int requestCode,
			int resultCode, Intent data) {
        ZAWSDK.onActivityResult(sActivity, requestCode, resultCode, data);
	}

	public static void onNewIntent(Activity sActivity, Intent intent) {
		ZAWSDK.onNewIntent(intent);
	}

	public static void onSaveInstanceState(Activity sActivity, Bundle outState) {
	}

	public static void onConfigurationChanged(Activity sActivity, Configuration newConfig) {
	}

	public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){

	}


    private static final int VIVO_NOTCH = 0x00000020;//是否有刘海屏


    /**
     * From API 28 a non-null display cutout on the root window insets means a notch. Older
     * versions dispatch to a reflection or package-feature check chosen by manufacturer, and an
     * unknown manufacturer uses the generic cutout check.
     */
    public static boolean hasNotchInScreen(Activity activity) {
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // P 以上
            DisplayCutout displayCutout = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            if (displayCutout != null) {
                ret = true;
            }
        } else {
            // A null or empty manufacturer means no notch, without querying anything.
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer == null || "".equals(manufacturer)) {
                return false;
            } else if (manufacturer.equalsIgnoreCase("HUAWEI")) {
                return hasNotchHw(activity);
            } else if (manufacturer.equalsIgnoreCase("xiaomi")) {
                return hasNotchXiaoMi(activity);
            } else if (manufacturer.equalsIgnoreCase("oppo")) {
                return hasNotchOPPO(activity);
            } else if (manufacturer.equalsIgnoreCase("vivo")) {
                return hasNotchVIVO(activity);
            } else {
                return isOtherBrandHasNotch(activity);
            }
        }
        return ret;
    }

    /**
     * Finds the notch height in pixels and returns 0 when hasNotchInScreen is false. Several
     * manufacturers use a fixed or status-bar-based value; any other device takes the bottom edge
     * of the first cutout rectangle.
     */
    @TargetApi(Build.VERSION_CODES.P)
    public static int getNotchHeight(Activity activity) {
        int height = 0;
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        // 先检测有没有刘海屏设备
        if (PlatformSDK.hasNotchInScreen(activity)) {
            // 小米
            if (manufacturer.equalsIgnoreCase("xiaomi")) {
                // On this branch the height is the system status bar height, not a measured
                // cutout.
                height = PlatformSDK.getSysStatusBarHeight(activity);
            }
            // 华为
            else if (manufacturer.equalsIgnoreCase("huawei") || manufacturer.equalsIgnoreCase("honour")) {
                height = PlatformSDK.getNotchSizeAtHuawei(activity);
            }
            // vivo
            else if (manufacturer.equalsIgnoreCase("vivo")) {
                height = PlatformSDK.getNotchSizeAtVivo(activity);
            }
            // oppo
            else if (manufacturer.equalsIgnoreCase("oppo")) {
                height = PlatformSDK.getNotchSizeAtOppo();
            }
            // smartisan
            else if (Build.MANUFACTURER.equalsIgnoreCase("smartisan")) {
                // 固定值
                height = 82;
            }
            // 其他样式的刘海屏，目前还是获取系统的
            else {
                // Needs API 28 and attached window insets. If any lookup returns null or an empty
                // list, height stays 0.
                if (activity != null && activity.getWindow() != null) {
                    final View decorView = activity.getWindow().getDecorView();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        WindowInsets windowInsets = decorView.getRootWindowInsets();
                        if (windowInsets != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                            if (displayCutout != null) {
                                List<Rect> rectList = displayCutout.getBoundingRects();
                                if (rectList != null && rectList.size() > 0) {
                                    // 如果找到了，直接返回第一个Rect的底边
                                    Rect rect = rectList.get(0);
                                    if (rect != null) {
                                        // The bottom edge of the first rectangle is used as the
                                        // height; a cutout rectangle at the top edge from 0 to 80
                                        // gives 80.
                                        return rect.bottom;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return height;
    }

    /**
     * Returns true only when the window insets report a cutout with at least one bounding
     * rectangle; below API 28 it is always false.
     */
    private static boolean isOtherBrandHasNotch(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            final View decorView = activity.getWindow().getDecorView();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                if (windowInsets != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    DisplayCutout displayCutout = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        displayCutout = windowInsets.getDisplayCutout();
                    }
                    if (displayCutout != null) {
                        List<Rect> rectList = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            rectList = displayCutout.getBoundingRects();
                        }
                        if (rectList != null && rectList.size() > 0) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    // VIVO Build class: android.util.FtFeature

    private static boolean hasNotchVIVO(Activity activity) {
        // Calls a static feature query found by reflection and passes the VIVO_NOTCH flag. If the
        // class or method is missing, or the call fails, it prints the stack trace and returns
        // false.
        boolean ret = false;
        try {
            Class<?> FtFeature = Class.forName("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", int.class);//(int featrueid)
            ret = (boolean) method.invoke(FtFeature, VIVO_NOTCH);//(int featrueid)
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    // OPPO
    private static boolean hasNotchOPPO(Activity activity) {
        // Relies on the package manager's system feature list, with no reflection, so it cannot
        // throw for a missing class.
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    // 小米
    private static boolean hasNotchXiaoMi(Activity activity) {
        // Reads an integer system property through the hidden SystemProperties class, with 0 as
        // the default. Only the value 1 counts as a notch, and any reflection failure gives false.
        boolean ret = false;
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");

            Method method = SystemProperties.getMethod("getInt", String.class, int.class);//(String key,int def)

            ret = (int) method.invoke(SystemProperties, "ro.miui.notch", 0) == 1;//(String key,int def)
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 华为
    private static boolean hasNotchHw(Activity activity) {
        // Loads a vendor notch helper through the activity's class loader. Any failure, including
        // the class not existing, silently gives false.
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * Gets a two-element int array from the vendor helper by reflection and returns its second
     * element. If loading or the call fails, the default {0, 0} gives 0.
     */
    public static int getNotchSizeAtHuawei(Context context) {
        int[] ret = new int[]{0, 0};
        try {
            // 用 context 的 classloader 去加载未被导入的类
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("NotchScreenUtil", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("NotchScreenUtil", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("NotchScreenUtil", "getNotchSize Exception");
        }
        return ret[1];
    }

    /**
     * A constant pixel height, returned without any screen query.
     */
    public static int getNotchSizeAtOppo() {
        return 80;
    }

    /**
     * Reads the system property named by key as an integer by reflection, with 0 as the default.
     * It does this only when the manufacturer matches, and any failure also returns 0.
     */
    public static int getNotchSizeAtXiaoMi(Context context, String key) {
        int result = 0;
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            try {
                ClassLoader cl = context.getClassLoader();
                Class SystemProperties = cl.loadClass("android.os.SystemProperties");
                Method get = SystemProperties.getMethod("getInt", String.class, int.class);
                result = (int) get.invoke(SystemProperties, key, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return result;

    }

    /**
     * A fixed 32 dp converted for the current screen density.
     */
    public static int getNotchSizeAtVivo(Context context) {
        return dp2px(context, 32);
    }

    /**
     * Scales dp by screen density and truncates toward zero; 32 dp at density 2.75 is 88.0, giving
     * 88 px.
     */
    private static int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Looks up the framework "status_bar_height" dimension by name. An id of 0 means it was not
     * found, and the result stays 0.
     */
    public static int getSysStatusBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

}

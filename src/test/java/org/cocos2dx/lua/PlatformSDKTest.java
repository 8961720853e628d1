/*
 * Drives the platform layer under Robolectric through a started AppActivity and
 * LuaJavaBridge.callPlatformFunc. It then checks what reached Lua, as recorded by the
 * Cocos2dxLuaJavaBridge stub, and what reached the ZAWSDK stub, from its log lines and its
 * role-report list. launch resets PlatformSDK's static state and both stubs' lists before each
 * test, because building a new activity does not reset static fields. The tests run on the main
 * looper, so the bridge's runOnUiThread runs each call at once and its effects can be asserted on
 * the next line.
 */
package org.cocos2dx.lua;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.Surface;

import com.zawsdk.common.ZAWSDK;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Each call of the platform layer, started as Android and the game's Lua scripts start it. */
@RunWith(RobolectricTestRunner.class)
public class PlatformSDKTest {

	/**
	 * Lenient JSON with single quotes and unquoted keys, which org.json accepts. Its values
	 * reappear in the payment log expected by paymentHandsEveryOrderFieldToTheSdk.
	 */
	private static final String ORDER = "{orderId:'o1',priceStr:'6.00',extra:'x1',goodsName1:'Gems',id:'p1',"
			+ "roleId:'r1',roleName:'Hero',roleLevel:'7',zoneId:'z1'}";
	private static final String ROLE = "{subType:3,roleId:'r1',roleName:'Hero',roleLevel:'7',vipLevel:'2',"
			+ "zoneId:'z1',zoneName:'Zone 1',balance:'50',guildName:'Guild',roleCreateTime:1700000123456,"
			+ "roleLevelUpTime:1700000999999}";

	private ActivityController<AppActivity> controller;
	private AppActivity activity;

	@Before
	public void launch() {
		ReflectionHelpers.setStaticField(PlatformSDK.class, "sdkInited", 0);
		ReflectionHelpers.setStaticField(PlatformSDK.class, "needAutoLogin", false);
		ReflectionHelpers.setStaticField(PlatformSDK.class, "isLogin", false);
		ReflectionHelpers.setStaticField(PlatformSDK.class, "userId", "");
		ReflectionHelpers.setStaticField(PlatformSDK.class, "_orientation", 0);
		Cocos2dxLuaJavaBridge.calls.clear();
		ZAWSDK.extData.clear();
		// setup() runs create, start, postCreate, resume and visible, so AppActivity.instance is
		// set and the SDK stub has logged onStart and onResume before any test body runs.
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
	}

	private static void call(String name, String params) {
		LuaJavaBridge.callPlatformFunc(name, params);
	}

	/**
	 * Asserts that every message went to the one Lua function, and returns the payloads in push
	 * order.
	 */
	private static List<String> pushed() {
		List<String> messages = new ArrayList<String>();
		for (String[] call : Cocos2dxLuaJavaBridge.calls) {
			assertEquals(LuaJavaBridge.LUA_PLATFORM_FUNC, call[0]);
			messages.add(call[1]);
		}
		return messages;
	}

	/**
	 * Throws IndexOutOfBoundsException when nothing has been pushed.
	 */
	private static String last() {
		List<String> messages = pushed();
		return messages.get(messages.size() - 1);
	}

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * Each payment answer from the ZAWSDK stub holds "not paid", and these answers are counted
	 * from log lines under the tag kk.
	 */
	private static int paymentsAnswered() {
		int count = 0;
		for (String message : logs("kk")) {
			count += message.contains("not paid") ? 1 : 0;
		}
		return count;
	}

	/**
	 * Grants both permissions first, so agreenPivacy asks nothing and starts the SDK at once.
	 * loginSDK must then push an onLogin message, whose JSON payload is returned.
	 */
	private JSONObject login() throws Exception {
		shadowOf(activity.getApplication()).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
		call("init", "");
		call("agreenPivacy", "");
		call("loginSDK", "");
		assertTrue(last().startsWith("onLogin|"));
		return new JSONObject(last().substring("onLogin|".length()));
	}

	@Test
	public void startReachesTheSdkThroughTheLifecycle() {
		assertSame(activity, AppActivity.instance);
		// Called directly; the controller then walks the remaining callbacks, and the ZAWSDK stub
		// logs each one it receives under its own tag.
		activity.onActivityResult(7, Activity.RESULT_OK, null);
		controller.newIntent(new Intent()).pause().stop().restart().destroy();
		assertTrue(logs("ZAWSDK").containsAll(Arrays.asList("onStart", "onResume", "onActivityResult 7",
				"onNewIntent", "onPause", "onStop", "onRestart", "onDestroy")));
	}

	@Test
	public void initReportsSettingsDeviceAndVersion() throws Exception {
		call("init", "");
		assertEquals(1, pushed().size());
		assertTrue(last().startsWith("onInit|"));
		JSONObject info = new JSONObject(last().substring("onInit|".length()));
		assertEquals("1", info.getString("parentPid"));
		assertEquals("2", info.getString("pid"));
		assertEquals("0", info.getString("isDebug"));
		assertEquals("placeholder-flag", info.getString("flag"));
		assertEquals("1.0.0", info.getString("versionName"));
		assertEquals(1, info.getInt("versionCode"));
		assertEquals("com.highgame.xlegend", info.getString("packageName"));
		assertEquals(0, info.getInt("notchHeight"));
	}

	@Test
	public void orientationSeenBeforeInitFollowsIt() {
		// A rotation reported before init is not lost: init then pushes three messages, the last
		// carrying that rotation.
		PlatformSDK.statusBarOrientation(1);
		call("init", "");
		assertEquals(3, pushed().size());
		assertEquals("onStatusBarOrientation|1", last());
	}

	@Test
	public void privacyAsksMissingPermissionsAndStartsTheSdkOnTheAnswer() {
		call("init", "");
		call("agreenPivacy", "");
		// Neither permission is granted, so both are asked in one request.
		PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
		// Login before the answer pushes nothing beyond onInit, because the SDK start waits for
		// the permission answer.
		call("loginSDK", "");
		assertEquals(1, pushed().size());
		// Both permissions are denied, yet the answer still starts the SDK, and the pending login
		// then pushes onLogin.
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		assertEquals(2, pushed().size());
		assertTrue(last().startsWith("onLogin|"));
	}

	@Test
	public void privacyWithPermissionsGrantedStartsTheSdkOnce() {
		shadowOf(activity.getApplication()).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
		call("init", "");
		call("agreenPivacy", "");
		// A second agreenPivacy must not start the SDK again: the stub logs onCreate once, and
		// sdkInited ends at 2.
		call("agreenPivacy", "");
		assertNull(shadowOf(activity).getLastRequestedPermission());
		assertEquals(1, logs("ZAWSDK").stream().filter("onCreate"::equals).count());
		assertEquals(2, (int) ReflectionHelpers.getStaticField(PlatformSDK.class, "sdkInited"));
	}

	@Test
	public void loginSendsCredentialsAndResendsThemWhenLoggedIn() throws Exception {
		JSONObject login = login();
		assertTrue(login.getString("account").startsWith("user"));
		assertFalse(login.getString("token").isEmpty());
		assertEquals("", login.getString("channel"));
		// The stub's login time in seconds and its 32-hex-digit session id, joined by an
		// underscore.
		assertTrue(login.getString("timeStamp").matches("\\d+_[0-9a-f]{32}"));
		assertEquals(0, login.getInt("showQuitUI"));
		// A login while already logged in pushes the same payload again.
		call("loginSDK", "");
		assertEquals(login.toString(), new JSONObject(last().substring("onLogin|".length())).toString());
	}

	@Test
	public void failedLoginSendsNothingButStoresTheCredentials() {
		shadowOf(activity.getApplication()).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
		call("init", "");
		call("agreenPivacy", "");
		ReflectionHelpers.setStaticField(PlatformSDK.class, "userId", "earlier");
		// A different appkey makes the stub answer fail. No onLogin is pushed, userId is cleared,
		// and timeStamp holds the time with an empty session id.
		ReflectionHelpers.setStaticField(PlatformSDK.class, "appkey", "another-key");
		call("loginSDK", "");
		assertEquals(1, pushed().size());
		assertEquals("", ReflectionHelpers.getStaticField(PlatformSDK.class, "userId"));
		assertTrue(((String) ReflectionHelpers.getStaticField(PlatformSDK.class, "timeStamp")).matches("\\d+_"));
	}

	@Test
	public void sdkLogoutAsksForReloginOnlyWhenLoggedIn() throws Exception {
		login();
		// Stands in for the SDK's own log-out button. Only the first press, made while logged in,
		// pushes onRelogin, and a payment afterwards gets no SDK answer.
		ZAWSDK.userListener.onLogout(null);
		assertEquals("onRelogin|", last());
		int count = pushed().size();
		ZAWSDK.userListener.onLogout(null);
		assertEquals(count, pushed().size());
		call("payForVcoin", ORDER);
		assertEquals(0, paymentsAnswered());
	}

	@Test
	public void luaLogoutTellsLuaAndLogoutSdkSwitchesSilently() throws Exception {
		login();
		call("onLogout", "");
		assertEquals("onLogout|", last());
		login();
		int count = pushed().size();
		// logoutSDK pushes nothing, yet it ends the login just as onLogout did, so the payment
		// that follows gets no SDK answer.
		call("logoutSDK", "");
		assertEquals(count, pushed().size());
		call("payForVcoin", ORDER);
		assertEquals(0, paymentsAnswered());
	}

	@Test
	public void paymentHandsEveryOrderFieldToTheSdk() throws Exception {
		login();
		call("payForVcoin", ORDER);
		assertEquals(1, paymentsAnswered());
		// appid, appKey, agent and istest come from the platform layer, not from ORDER, and uid is
		// empty.
		assertTrue(logs("kk").get(logs("kk").size() - 1).endsWith("not paid: appid=1001 appKey=placeholder-app-key"
				+ " agent=cqtmzshmb billno=o1 amount=6.00 extrainfo=x1 subject=Gems uid= istest=1 productid=p1"
				+ " roleid=r1 rolename=Hero rolelevel=7 serverid=z1"));
		// Without zoneId the order never reaches the SDK, so the count stays at 1.
		call("payForVcoin", ORDER.replace("zoneId", "zone"));
		assertEquals(1, paymentsAnswered());
	}

	@Test
	public void roleReportsGoToTheSdkBySubType() throws Exception {
		login();
		// Three of the four sub-types, 3 to 6, reach the SDK, in the order createRole, levelUp,
		// enterServer. The report lacking guildName reaches it not at all.
		for (int subType = 3; subType <= 6; subType++) {
			call("commitUserInfo", ROLE.replace("subType:3", "subType:" + subType));
		}
		call("commitUserInfo", ROLE.replace("guildName", "guild"));
		assertEquals(3, ZAWSDK.extData.size());
		// The times arrive cut from milliseconds to seconds: 1700000123456 becomes 1700000123.
		assertEquals(Arrays.asList("createRole", "r1", "Hero", "7", "z1", "Zone 1", "50", "2", "Guild",
				"1700000123", "1700000999"), ZAWSDK.extData.get(0));
		assertEquals("levelUp", ZAWSDK.extData.get(1).get(0));
		assertEquals("enterServer", ZAWSDK.extData.get(2).get(0));
	}

	@Test
	public void roleReportIsDroppedWhenLoggedOut() {
		call("commitUserInfo", ROLE);
		assertTrue(ZAWSDK.extData.isEmpty());
	}

	@Test
	public void cancelledExitLeavesTheGameRunning() {
		call("showExit", "true");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Cancel makes the stub call the listener's fail. Idling the main looper lets the
		// dismissal run before the checks that the dialog is gone and the activity still runs.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void copyPutsTheTextOnTheClipboard() {
		call("copyClipboard", "some text");
		ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
		assertEquals("some text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void deviceTurnSendsTheNewRotationOnce() {
		SensorManager sensors = activity.getSystemService(SensorManager.class);
		// OrientationEventListener registers nothing without an accelerometer, so one is added
		// before agreenPivacy, the only call in this test that could start the listener.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		call("agreenPivacy", "");
		shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_270);
		// Two readings with the display at ROTATION_270, whose value is 3, must give a single
		// push, so an unchanged rotation is not sent again.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
				new float[]{9.8f, 0f, 0f}).build());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
				new float[]{9.8f, 1f, 0f}).build());
		assertEquals(Arrays.asList("onStatusBarOrientation|3"), pushed());
	}

	@Test
	public void waitingSceneIsAnnounced() {
		call("enterWaitingScene", "");
		assertEquals("onEnterWaiting|true", last());
	}

	@Test
	public void permissionCheckAsksOnlyWhenNotGranted() {
		shadowOf(activity.getApplication()).grantPermissions(READ_PHONE_STATE);
		// Index 0 is READ_PHONE_STATE, already granted, so nothing is asked; index 1 asks for
		// WRITE_EXTERNAL_STORAGE alone.
		call("checkCanPermission", "0");
		assertNull(shadowOf(activity).getLastRequestedPermission());
		call("checkCanPermission", "1");
		assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE},
				shadowOf(activity).getLastRequestedPermission().requestedPermissions);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void notchHelpersFollowTheVendorRules() {
		assertFalse(PlatformSDK.hasNotchInScreen(activity));
		assertEquals(64, PlatformSDK.getNotchSizeAtVivo(activity));
		assertTrue(PlatformSDK.getSysStatusBarHeight(activity) > 0);
		assertEquals(0, PlatformSDK.getNotchSizeAtHuawei(activity));
	}

	@Test
	public void unparsableParamsAndUnknownNamesCallNothing() throws Exception {
		login();
		// The bridge catches the bad JSON and the non-numeric index, so neither a payment nor a
		// permission request follows, and the unknown name is only logged under xlegend.
		call("payForVcoin", "not json");
		call("checkCanPermission", "first");
		call("noSuchCall", "");
		assertEquals(0, paymentsAnswered());
		assertNull(shadowOf(activity).getLastRequestedPermission());
		assertTrue(logs("xlegend").contains("unknown platform function: noSuchCall"));
	}
}

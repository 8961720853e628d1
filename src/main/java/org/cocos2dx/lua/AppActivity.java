/*
 * Forwards each Android lifecycle callback, activity result, new intent, saved state,
 * configuration change and permission answer to PlatformSDK, each after the framework's own
 * handling through super. It also publishes itself in the static instance field, which
 * LuaJavaBridge reads to reach the activity. It offers the permission requests and the device-turn
 * watching that the platform layer starts. A permission answer carrying the batch request code
 * also calls PlatformSDK.initSDK.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.OrientationEventListener;

import java.util.ArrayList;
import java.util.List;

/** The launcher activity: starts PlatformSDK and hands it the lifecycle, permissions and turns. */
public class AppActivity extends Activity {

	/**
	 * Set in onCreate and never cleared here, so it is null until the first onCreate and still
	 * refers to the activity after onDestroy.
	 */
	public static AppActivity instance = null;

	/** The permissions the game asks; checkCanPermission takes an index into this list. */
	private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};
	/**
	 * Only answers with this code start initSDK, so it must stay distinct from
	 * REQUEST_ONE_PERMISSION.
	 */
	private static final int REQUEST_PERMISSIONS = 1;
	private static final int REQUEST_ONE_PERMISSION = 2;

	private OrientationEventListener orientationListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before PlatformSDK.onCreate so that code reached during it, the Lua bridge included,
		// can already find this activity.
		instance = this;
		PlatformSDK.onCreate(this, savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		PlatformSDK.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		PlatformSDK.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PlatformSDK.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PlatformSDK.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		PlatformSDK.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PlatformSDK.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The default Activity.onBackPressed finishes the activity, so PlatformSDK hears of the
		// back press after finishing has begun.
		super.onBackPressed();
		PlatformSDK.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PlatformSDK.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PlatformSDK.onNewIntent(this, intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		PlatformSDK.onSaveInstanceState(this, outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		PlatformSDK.onConfigurationChanged(this, newConfig);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PlatformSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// agreenPivacy leaves the SDK start to the answer when it had to ask; granted or not.
		if (requestCode == REQUEST_PERMISSIONS) {
			PlatformSDK.initSDK(this);
		}
	}

	/** Asks for the permissions not granted yet and returns how many it asked. */
	public int requestPermission() {
		// Example: with READ_PHONE_STATE granted and WRITE_EXTERNAL_STORAGE not, one permission is
		// asked under REQUEST_PERMISSIONS and 1 is returned. With both granted, 0 is returned and
		// no answer with that code follows.
		List<String> missing = new ArrayList<String>();
		for (String permission : PERMISSIONS) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (!missing.isEmpty()) {
			requestPermissions(missing.toArray(new String[0]), REQUEST_PERMISSIONS);
		}
		return missing.size();
	}

	public void checkCanPermission(int per) {
		// Only 0 and 1 are valid for per; any other value throws ArrayIndexOutOfBoundsException.
		// The answer arrives with REQUEST_ONE_PERMISSION, so it never starts initSDK.
		if (checkSelfPermission(PERMISSIONS[per]) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{PERMISSIONS[per]}, REQUEST_ONE_PERMISSION);
		}
	}

	/** Watches the device turn and hands the display's rotation (Surface.ROTATION_*) to PlatformSDK. */
	public void initScreenOrientationHelper() {
		orientationListener = new OrientationEventListener(this) {
			@Override
			public void onOrientationChanged(int orientation) {
				// The degree argument is ignored: on every sensor reading the display's current
				// rotation, 0 to 3, is passed on, even when it has not changed.
				PlatformSDK.statusBarOrientation(getWindowManager().getDefaultDisplay().getRotation());
			}
		};
		orientationListener.enable();
	}
}

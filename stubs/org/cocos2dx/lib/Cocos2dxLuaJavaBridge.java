/*
 * Stand-in for the Lua side of the cocos2d-x engine, which is not rebuilt here: it keeps each
 * (function name, value) that Java hands to Lua, in order, where a test can read them, and logs it.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
	public static final List<String[]> calls = new ArrayList<String[]>();

	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		Log.d("Cocos2dxLuaJavaBridge", luaFunctionName + "(" + value + ")");
		calls.add(new String[]{luaFunctionName, value});
		return 0;
	}
}

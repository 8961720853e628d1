/* Stand-in for the channel SDK's user callback (its own log-out button), which can't be had here. */
package com.zawsdk.common;

public class UserApiListenerInfo {
	public void onLogout(Object info) {
	}
}

/* Stand-in for the channel SDK's result callback, which can't be had here. */
package com.zawsdk.common;

public class ApiListenerInfo {
	public void onSuccess(Object info) {
	}
}

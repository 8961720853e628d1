/* Stand-in for the channel SDK's init callback, which can't be had here. */
package com.zawsdk.common;

public interface InitListener {
	void fail(String msg);

	void Success(String msg);
}

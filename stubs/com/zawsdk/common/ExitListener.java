/* Stand-in for the channel SDK's exit callback, which can't be had here. */
package com.zawsdk.common;

public interface ExitListener {
	void ExitSuccess(String msg);

	void fail(String msg);
}

/*
 * Declares one no-argument method, onSuccess, for reporting a success.
 */
package com.gardavex.callback;

public interface Callback {
	public void onSuccess();
}

package com.pelnelia;

/**
 * A Callback with no return value.
 *
 */
public interface ValueCallback {

	/**
	 * NO_VALUE is null, so calling any method on it throws NullPointerException.
	 */
	public static final String NO_VALUE = null;

	void onEvent(String label, int value, String sku);
}

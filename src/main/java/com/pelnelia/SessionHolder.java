/*
 * Lazily created singleton whose getInstance is synchronized; it holds one support-library
 * Fragment as a callback, and clone is refused with CloneNotSupportedException.
 */
package com.pelnelia;

public class SessionHolder {
	public static SessionHolder instance;
	private android.support.v4.app.Fragment callback;

	public static synchronized SessionHolder getInstance() {
		if (instance == null)
			instance = new SessionHolder();
		return instance;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	};

	public android.support.v4.app.Fragment getCallback() {
		return callback;
	}

	public void setCallback(android.support.v4.app.Fragment callback) {
		this.callback = callback;
	}

}

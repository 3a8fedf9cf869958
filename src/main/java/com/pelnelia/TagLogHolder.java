/*
 * Keeps one Tag Manager Logger in a static field that setLogger replaces.
 */
package com.pelnelia;

public class TagLogHolder {
	private static com.google.android.gms.tagmanager.Logger logger; 
	
	public static void setLogger(com.google.android.gms.tagmanager.Logger logger) {
		TagLogHolder.logger = logger;
	}
	
}

package com.pelnelia;

public class TagLogHolder {
	private static com.google.android.gms.tagmanager.b_2 logger; 
	
	public static void setLogger(com.google.android.gms.tagmanager.b_2 logger) {
		TagLogHolder.logger = logger;
	}
	
}

package com.google.android.gms.tagmanager;

/** Stand-in for the Tag Manager Logger (not served): the app only holds one; no member is called. */
public interface Logger {
}

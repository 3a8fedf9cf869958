/*
 * Callback interface with one method each for rotation, scaling, reset and freeze changes.
 */
package com.pelnelia;

public interface ControlListener {
	public void onRotate(float angle);
	public void onScale(float scale);
	public void onReset();
	public void onFreezeChanged(boolean value);
}

/*
 * Callback through which the renderer reports integer-coded events to its listener.
 */
package com.alderex.darts;

public interface OnCustomEventListener {
	public void onEvent(int type);
}

/*
 * Stand-in for the Umeng update SDK's listener (see UmengUpdateAgent).
 */
package com.umeng.update;

public interface UmengUpdateListener {

	/** Status 0: an update, 1: none, 2: not on Wi-Fi while only Wi-Fi is allowed. */
	void onUpdateReturned(int updateStatus, UpdateResponse response);
}

/*
 * Stand-in for the pay kit's update check, which can't be had here: its server can't be reached, so
 * it answers at once through the callback with an empty map (no update).
 */
package com.bx.pay;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ApkUpdate {

	public interface ApkUpdateCallback {
		void launch(Map<String, String> args);
	}

	public ApkUpdate(Context context, ApkUpdateCallback callback) {
		callback.launch(new HashMap<String, String>());
	}
}

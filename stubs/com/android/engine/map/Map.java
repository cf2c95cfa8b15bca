/*
 * Stand-in for the engine's map class, which can't be had here: it keeps the activity and the game
 * canvas for the other engine classes.
 */
package com.android.engine.map;

import android.app.Activity;
import android.graphics.Canvas;

public class Map {

	public static Activity activity;

	public static Canvas canvas;

	public static void setActivityAndCanvas(Activity activity, Canvas canvas) {
		Map.activity = activity;
		Map.canvas = canvas;
	}
}

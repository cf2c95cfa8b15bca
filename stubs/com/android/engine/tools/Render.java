/*
 * Stand-in for the engine's render settings, which can't be had here: it keeps the paint that the
 * sprites draw with.
 */
package com.android.engine.tools;

import android.graphics.Paint;

public class Render {

	public static Paint paint;

	public static void setPaint(Paint paint) {
		Render.paint = paint;
	}
}

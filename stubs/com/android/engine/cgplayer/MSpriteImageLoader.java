/*
 * Stand-in for the sprite engine's image loader interface, which can't be had here: only the two
 * methods that ResourceLoader implements.
 */
package com.android.engine.cgplayer;

import android.graphics.Bitmap;

public interface MSpriteImageLoader {

	Bitmap[] loadImage(String spriteName, int imageId, int orientation);

	Bitmap[] loadImageClip(String spriteName, int imageId, int x, int y,
			int w, int h, int orientation);
}

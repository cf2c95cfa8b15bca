/*
 * Supplies bitmaps to the sprite engine through MSpriteImageLoader. It maps a sprite file name and
 * image index to an image path, loads that image through Util, and adds a mirrored copy when
 * asked. One shared instance is created lazily by getInstance.
 */
package com.android.mfsz;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.android.engine.cgplayer.MSpriteImageLoader;
import com.android.engine.tools.Util;

public class ResourceLoader implements MSpriteImageLoader {

	private static ResourceLoader resourceLoader = null;

	private ResourceLoader() {

	}

	/**
	 * 
	 * returns the singleton instance
	 */
	public static ResourceLoader getInstance() {

		if (resourceLoader == null) {
			resourceLoader = new ResourceLoader();
		}

		return resourceLoader;

	}

	/**
	 * Loads the image for the given sprite and image id. For orientations 1
	 * and 3 a horizontally mirrored copy is added as the second element.
	 */
	public Bitmap[] loadImage(String spriteName, int imageId, int orientation) {

		String path = "";
		Bitmap im[] = new Bitmap[2];
		boolean doYouNeedFlippedSpriteInYourgame = false;

		// Logo ids 0 to 8 map to logo/logo_00 through logo/logo_08; for example, imageId 3 gives
		// "logo/logo_03". The cover sprite has only image 0.
		if (spriteName.equals("logo/logo.anu")) {

			doYouNeedFlippedSpriteInYourgame = false;

			if (imageId == 0) {
				path = "logo/logo_00";
			} else if (imageId == 1) {
				path = "logo/logo_01";
			} else if (imageId == 2) {
				path = "logo/logo_02";
			} else if (imageId == 3) {
				path = "logo/logo_03";
			} else if (imageId == 4) {
				path = "logo/logo_04";
			} else if (imageId == 5) {
				path = "logo/logo_05";
			} else if (imageId == 6) {
				path = "logo/logo_06";
			} else if (imageId == 7) {
				path = "logo/logo_07";
			} else if (imageId == 8) {
				path = "logo/logo_08";
			}

		} else if (spriteName.equals("cover/cover.anu")) {

			doYouNeedFlippedSpriteInYourgame = false;

			if (imageId == 0) {
				path = "cover/coverback";
			}
		}

		im[0] = loadImage(path);

		// Orientations 0 and 2 leave im[1] null. The flag is false for both known sprites, so
		// orientation alone decides.
		if ((orientation == 1) || (orientation == 3)
				|| doYouNeedFlippedSpriteInYourgame) {
			Matrix xFlip = new Matrix();
			Matrix mirror = new Matrix();
			// Read in row order, these values scale x by -1 and keep y, giving a horizontal
			// mirror. createBitmap shifts the result back into positive coordinates, so the copy
			// keeps the source width and height.
			mirror.setValues(new float[] { -1, 0, 0, 0, 1, 0, 0, 0, 1 });
			xFlip.postConcat(mirror);
			im[1] = Bitmap.createBitmap(im[0], 0, 0, im[0].getWidth(), im[0]
					.getHeight(), xFlip, true);
		}
		return im;

	}

	/**
	 * 
	 * loads an image, returning null if it cannot be loaded
	 */
	public static Bitmap loadImage(String path) {
		try {
			return Util.loadImage(path);
		} catch (Exception ex) {
			// Failures are logged to standard output and reported to the caller as null rather
			// than thrown.
			System.out.println("Error loading Image " + path);
		}
		return null;
	}

	/**
	 * Clipped images are not supported; always returns null.
	 */
	public Bitmap[] loadImageClip(String spriteName, int imageId, int x, int y,
			int w, int h, int orientation) {
		return null;
	}
}

/*
 * Stand-in for the engine's tools, which can't be had here: images and texts from the assets of the
 * activity that Map keeps, text wrapping and random numbers.
 */
package com.android.engine.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;

import com.android.engine.map.Map;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class Util {

	private static final Random random = new Random();

	/**
	 * Decodes the asset path + ".png"; throws when it is missing or no image.
	 */
	public static Bitmap loadImage(String path) throws IOException {
		InputStream in = Map.activity.getAssets().open(path + ".png");
		try {
			Bitmap im = BitmapFactory.decodeStream(in);
			if (im == null) {
				throw new IOException("not an image: " + path);
			}
			return im;
		} finally {
			in.close();
		}
	}

	/**
	 * Reads a UTF-16 text asset (its byte-order mark tells the byte order).
	 */
	public static String readTextFileUnicode(String path) {
		try {
			InputStream in = Map.activity.getAssets().open(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-16");
		} catch (IOException ex) {
			throw new RuntimeException(path, ex);
		}
	}

	/**
	 * Breaks text into lines no wider than width, and at its line breaks.
	 */
	public static String[] getStringSub(Paint paint, String text, int width) {
		ArrayList<String> lines = new ArrayList<String>();
		for (String part : text.replace("\r", "").split("\n")) {
			String line = "";
			for (char c : part.toCharArray()) {
				if (line.length() > 0 && paint.measureText(line + c) > width) {
					lines.add(line);
					line = "";
				}
				line += c;
			}
			lines.add(line);
		}
		return lines.toArray(new String[lines.size()]);
	}

	/**
	 * Returns 0 to n-1.
	 */
	public static int getRandomInt(int n) {
		return random.nextInt(n);
	}
}

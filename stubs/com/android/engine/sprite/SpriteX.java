/*
 * Stand-in for the engine's sprite class, which can't be had here: frames for each action, a
 * position at their centre, drawing and a collision test of the current frames.
 */
package com.android.engine.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.android.engine.tools.Render;

public class SpriteX {

	private final Bitmap[][] frames;

	private int action;

	private int sequence;

	private int x;

	private int y;

	/**
	 * frames[action] holds the frames of that action; a null frame shows nothing.
	 */
	public SpriteX(Bitmap[][] frames) {
		this.frames = frames;
	}

	/**
	 * A new sprite with the frames of the template.
	 */
	public SpriteX(SpriteX template) {
		this(template.frames);
	}

	public void setAction(int action) {
		this.action = action;
		sequence = 0;
	}

	public int getAction() {
		return action;
	}

	/**
	 * Sets the frame within the action; past its last frame nothing shows.
	 */
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public void nextFrame() {
		if (sequence < frames[action].length) {
			sequence++;
		}
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void move(int dx, int dy) {
		x += dx;
		y += dy;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	private Bitmap frame() {
		return sequence < frames[action].length ? frames[action][sequence] : null;
	}

	public void paint(Canvas g) {
		Bitmap im = frame();
		if (im != null) {
			g.drawBitmap(im, x - im.getWidth() / 2, y - im.getHeight() / 2, Render.paint);
		}
	}

	/**
	 * True when the rectangles of both sprites' current frames overlap.
	 */
	public boolean isFrameCollidesWith(SpriteX other, int frameId, int otherFrameId, boolean frameRect) {
		Bitmap im = frame();
		Bitmap otherIm = other.frame();
		return im != null && otherIm != null
				&& Math.abs(x - other.x) * 2 < im.getWidth() + otherIm.getWidth()
				&& Math.abs(y - other.y) * 2 < im.getHeight() + otherIm.getHeight();
	}
}

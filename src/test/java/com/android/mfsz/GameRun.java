package com.android.mfsz;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game through _Project under Robolectric and hands it frames, keys and taps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameRun {

	protected ActivityController<_Project> controller;
	protected _Project activity;
	protected Game game;

	protected void start() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(_Project.class).setup();
		activity = controller.get();
		game = activity.canvas.game;
	}

	/** The preferences that MyOption saves to. */
	protected SharedPreferences preferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(MyOption.DATA_ALWAYS, 0);
	}

	/** Starts the game and waits through the logo until the cover is shown. */
	protected void startToCover() {
		start();
		frames(20);
	}

	/** From the cover to a new game (or the tutorial), with all drops shown. */
	protected void startGame(boolean tutorial) {
		startToCover();
		if (tutorial) {
			key(MyCanvas.KEY_DOWN);
		}
		key(MyCanvas.KEY_OK);
		frames(40);
	}

	/** Taps drops until the board is empty and every small drop has left; true when the all-kill showed. */
	protected boolean clearBoard() {
		boolean allKill = false;
		for (int cell = 0; cell < 36; cell++) {
			while (game.inkArray[cell] != null) {
				game.inkNumber = 50;
				tap(35 + cell % 6 * 50, 113 + cell / 6 * 50);
				frames(1);
				allKill |= activity.canvas.view.showAllKill;
			}
		}
		frames(30);
		return allKill;
	}

	@After
	public void stopCanvasThread() {
		_Project.running = false;
	}

	/** Each frame draws the window, which runs MyCanvas.onDraw. */
	protected void frames(int n) {
		View decor = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		for (int i = 0; i < n; i++) {
			decor.draw(new Canvas(screen));
		}
	}

	protected void key(int keyCode) {
		activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/** A finger-down at device pixels. */
	protected void touch(int x, int y) {
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/** A finger-down at the device pixels of a point of the 320x480 game. */
	protected void tap(int x, int y) {
		touch((int) (x * activity.canvas.scaleWidth), (int) (y * activity.canvas.scaleHeight));
	}
}

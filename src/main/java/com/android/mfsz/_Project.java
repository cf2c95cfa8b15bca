/*
 * Hosts the game as a full-screen activity whose only view is a MyCanvas. It publishes itself
 * through the static instance and mContext fields that other classes read. Key presses and
 * releases go to the canvas, touch-down events go to the canvas view, and accelerometer readings
 * are kept in ssX, ssY and ssZ while the activity is resumed. Exiting ends the process.
 */
package com.android.mfsz;

import android.app.Activity;
import android.content.Context;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

public class _Project extends Activity {

	public float ssX;

	public float ssY;

	public float ssZ;

	public static Context mContext = null;

	public static boolean running = false;

	SensorManager msm;

	public MyCanvas canvas;

	public static _Project instance;

	private SensorListener msl = new SensorListener() {

		public void onAccuracyChanged(int sensor, int accuracy) {

		}

		public void onSensorChanged(int sensor, float[] values) {
			// The x, y and z axes arrive as values 0, 1 and 2.
			if (sensor == SensorManager.SENSOR_ACCELEROMETER) {
				ssX = values[0];
				ssY = values[1];
				ssZ = values[2];
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before MyCanvas is built, because constructors such as MyOption's read mContext.
		mContext = this;
		_Project.instance = this;
		_Project.running = true;
		msm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		canvas = new MyCanvas(mContext);
		setContentView(canvas);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		gameExit();
	}

	@Override
	protected void onPause() {
		// Paired with registration in onResume, so sensor updates arrive only while in the
		// foreground.
		msm.unregisterListener(msl);
		super.onPause();
		canvas.hideNotify();
	}

	@Override
	protected void onResume() {
		msm.registerListener(msl, SensorManager.SENSOR_ACCELEROMETER,
				SensorManager.SENSOR_DELAY_UI);
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		canvas.keyPressed(keyCode);
		// Returning false leaves the key unconsumed, so the system's default handling still runs.
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		canvas.keyReleased(keyCode);
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		// The coordinates update for every action, but only ACTION_DOWN is forwarded and marked as
		// handled.
		pointerX = (int) event.getX();
		pointerY = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			_Project.instance.canvas.view.pointerPressed(pointerX, pointerY);
			result = true;
			break;
		}
		return result;
	}

	public static int pointerX;

	public static int pointerY;

	public void gameExit() {
		if (canvas.game.mo.isMusicOn) {
			// Releases the music player only when music is enabled, then System.exit terminates
			// the process.
			canvas.game.mo.playerMusic.release();
		}
		System.exit(0);
	}
}

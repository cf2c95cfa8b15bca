/*
 * Hosts the game as an Android View. The game is drawn at a fixed 320x480 into an offscreen
 * RGB_565 bitmap, and each frame that bitmap is scaled to the device size. A background thread
 * asks for a redraw about every 100 ms. Each onDraw then runs one MyView logic step and one paint,
 * so all game logic runs on the UI thread. Input and pause handlers pass straight through to
 * MyView.
 */
package com.android.mfsz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;

import com.android.engine.map.Map;
import com.android.engine.tools.Render;

/**
 * 主场景
 *
 */
public class MyCanvas extends View implements Runnable{

	public static Canvas canvas;
	public static Paint paint;
	
	public static final int WIDTH_GAME = 320;
	public static final int HEIGHT_GAME = 480;
	public static final int WIDTH_SCREEN = 320;
	public static final int HEIGHT_SCREEN = 480;
	
	public static final byte KEY_LS=KeyEvent.KEYCODE_MENU;
	public static final byte KEY_RS=KeyEvent.KEYCODE_BACK;
	
	public static final byte KEY_NUM0=KeyEvent.KEYCODE_0;
	public static final byte KEY_NUM1=KeyEvent.KEYCODE_1;
	public static final byte KEY_NUM2=KeyEvent.KEYCODE_2;
	public static final byte KEY_NUM3=KeyEvent.KEYCODE_3;
	public static final byte KEY_NUM4=KeyEvent.KEYCODE_4;
	public static final byte KEY_NUM5=KeyEvent.KEYCODE_5;
	public static final byte KEY_NUM6=KeyEvent.KEYCODE_6;
	public static final byte KEY_NUM7=KeyEvent.KEYCODE_7;
	public static final byte KEY_NUM8=KeyEvent.KEYCODE_8;
	public static final byte KEY_NUM9=KeyEvent.KEYCODE_9;
	public static final byte KEY_UP=KeyEvent.KEYCODE_DPAD_UP;
	public static final byte KEY_DOWN=KeyEvent.KEYCODE_DPAD_DOWN;
	public static final byte KEY_LEFT=KeyEvent.KEYCODE_DPAD_LEFT;
	public static final byte KEY_RIGHT=KeyEvent.KEYCODE_DPAD_RIGHT;
	public static final byte KEY_OK=KeyEvent.KEYCODE_DPAD_CENTER;
	public static final int FONT_HEIGHT=18;
	
	
	/**
	 * Read when the class loads, so _Project.instance must already be set by then.
	 */
	public static int WidthDevice  = _Project.instance.getResources().getDisplayMetrics().widthPixels;
	public static int HeightDevice = _Project.instance.getResources().getDisplayMetrics().heightPixels;
	
	public Game game;
	public MyView view;
	
	private long updateStart;
	private long updateTime;
	private static final int MAX_FPS=10;
	private static final int UPDATE_SLEEP=1000/MAX_FPS;
	
	public Bitmap bufferBm;
	
	protected MyCanvas(Context context) {
		super(context);
		
		paint = new Paint();
		paint.setTextSize(FONT_HEIGHT);
		canvas = new Canvas();
		bufferBm = Bitmap.createBitmap(WIDTH_GAME, HEIGHT_GAME,
                Bitmap.Config.RGB_565);

		canvas.setBitmap(bufferBm);
		
		width = bufferBm.getWidth();
		height = bufferBm.getHeight();

		// The two scales are set separately, so the aspect ratio is not kept. On a 720x1280
		// screen, width scales by 2.25 and height by about 2.67.
		scaleWidth = (float) WidthDevice / width;
		scaleHeight = (float) HeightDevice / height;

		init();
	}
	int width; 
	int height;
	public float scaleWidth;
	public float scaleHeight;
	/**
	 * The engine paint and canvas are set before the game objects are built. game.init runs before
	 * view.init, and the frame thread starts last, so the first redraw sees both objects ready.
	 */
	public void init(){
		Render.setPaint(paint);
		Map.setActivityAndCanvas(_Project.instance, canvas);
		
		game=new Game();
		view=new MyView();
		game.init(view);
		view.init(game);
		
		new Thread(this).start();
	}
	
	
	@Override
	protected void onDraw(Canvas g) {
		//实际运行
		view.stateUpdate();
		view.paintUpdate(canvas);

		// 处理图像缩放后，传递给引擎显示。
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap buffer = Bitmap.createBitmap(bufferBm, 0, 0, width, height,
				matrix, true);
		g.drawBitmap(buffer, 0, 0, paint);
	}

	protected void keyPressed(int keyCode) {
		view.keyPressed(keyCode);
	}

	protected void keyReleased(int keyCode) {
		view.keyReleased(keyCode);
	}
	
	
	protected void pointerPressed(int x, int y) {
		view.pointerPressed(x, y);
	}

	protected void pointerReleased(int x, int y) {
		view.pointerReleased(x, y);
	}
		
	/**
	 * Pauses the view. Music and sound are paused only when the music option is on.
	 */
	protected void hideNotify() {
		System.gc();
		view.isPause=true;
		if(game.mo.isMusicOn){
			game.mo.voicePause(MyOption.VOICE_TYPE_MUSIC);
			game.mo.voicePause(MyOption.VOICE_TYPE_SOUND);
		}
	}

	/**
	 * Runs until _Project.running is cleared. postInvalidate only queues a redraw from this
	 * thread, and the frame work happens later in onDraw.
	 */
	public void run() {
		while(_Project.running){
			updateStart=System.currentTimeMillis();
			// Both timestamps are taken back to back, so the sleep below lasts almost the full
			// UPDATE_SLEEP.
			updateTime=System.currentTimeMillis()-updateStart;
			if(updateTime<UPDATE_SLEEP){
				try {
					Thread.sleep(UPDATE_SLEEP-updateTime);
				} catch (Exception e) {
					
				}
			}
			this.postInvalidate();
		}
	}
	
}

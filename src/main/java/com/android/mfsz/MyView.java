/*
 * Runs the game's screens as a state machine over the static Game.state, with the per-state data
 * kept in game. stateUpdate runs one frame of logic, paintUpdate draws the same state, and
 * keyPressed and pointerPressed turn input into menu moves, text scrolling, board hits or state
 * changes. Each state does its setup on the update where game.count is 0, and drawing and input
 * wait until that update has run. During play, small drops cross a 6x6 board and Game resolves
 * collisions; then the level is judged as a tutorial end, purchase screen, next level or game
 * over. A purchase sends an SMS, and a receiver registered in init records its result in game.
 */
package com.android.mfsz;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.telephony.SmsManager;

import com.android.engine.sprite.SpriteX;
import com.android.engine.tools.Util;

/**
 * 各状态的逻辑、绘制和按键、触摸处理
 */
public class MyView {

	/**
	 * Read and changed by every method, so init must run before any of them.
	 */
	public Game game;

	/**
	 * Templates for the four drop images, with one action per image and one frame in each action.
	 */
	public SpriteX dropSpd;
	/**
	 * Template for small drops: the same image under all four actions.
	 */
	public SpriteX smallDropSpd;
	/**
	 * Blink sprite at (160,24) whose one action alternates the image with empty frames. Sequence 5
	 * is past the last frame, so it shows nothing until its sequence is set back.
	 */
	public SpriteX flashSpx;

	/**
	 * Shake offset for the board drawing. While the fire effect shows it is random in -3..3 on
	 * each axis, otherwise 0.
	 */
	public int xExcursion;
	public int yExcursion;

	/**
	 * True when play began from the cover's tutorial item. The level then ends back on the cover
	 * instead of advancing, asking for payment or ending in game over.
	 */
	public boolean showTeach;
	/**
	 * Pause request. The next stateUpdate clears it, and it opens the pause menu only if play is
	 * running.
	 */
	public boolean isPause;

	/**
	 * The four effect flags stay up together until effectCount reaches 10, then playUpdate clears
	 * them all at once.
	 */
	public boolean showAllKill;
	public boolean showConKill;
	public boolean showFireEffect;
	public boolean showUpUIEffect;
	/**
	 * Frames the current effects have shown. It restarts at 0 whenever game.levelInkNumber
	 * changes.
	 */
	private int effectCount;
	/**
	 * Last value of game.levelInkNumber that playUpdate saw.
	 */
	private int effectPops;

	/**
	 * Current logo image, reloaded on every even frame of the logo state.
	 */
	private Bitmap logo;
	private Bitmap coverBack;

	/**
	 * Cover items. coverNext gives, by the same index, the state each item leads to. Items 0 and 1
	 * both load a game and differ only through showTeach; STATE_NULL exits the app.
	 */
	private static final String[] strCover={"开始游戏","游戏教学","游戏设置","游戏帮助","排行榜","关于游戏","退出游戏"};
	private static final byte[] coverNext={Game.STATE_LOADING,Game.STATE_LOADING,Game.STATE_OPTIONS,
			Game.STATE_HELP,Game.STATE_SCORE,Game.STATE_ABOUT,Game.STATE_NULL};
	/**
	 * Pause-menu items with their target states by index. Choosing the cover also releases the
	 * level.
	 */
	private static final String[] strMenu={"继续游戏","游戏设置","游戏帮助","返回主菜单"};
	private static final byte[] menuNext={Game.STATE_STANDARD,Game.STATE_OPTIONS,Game.STATE_HELP,Game.STATE_COVER};

	/** 小墨滴 0..3 的方向：上、下、左、右 */
	private static final int[] SMALLINK_DX={0,0,-Game.SMALLINKSPEED,Game.SMALLINKSPEED};
	/**
	 * Indexed by the second index of game.smallInkArray, so small drop j moves one SMALLINKSPEED
	 * step per frame in its own direction.
	 */
	private static final int[] SMALLINK_DY={-Game.SMALLINKSPEED,Game.SMALLINKSPEED,0,0};

	/**
	 * Pixel step between text lines. The visible line count is textDrawAreaH divided by it.
	 */
	private static final int LINE_HEIGHT=MyCanvas.FONT_HEIGHT+4;
	/**
	 * Soft keys are boxes of this size in the bottom corners. drawSoftKeys and pointerPressed both
	 * use these sizes, so the drawn boxes and the touch areas stay the same.
	 */
	private static final int SOFTKEY_W=80;
	private static final int SOFTKEY_H=40;
	private static final int PAPER=0xFFF5EEDC;

	/**
	 * Action of the purchase SMS sent-intent. sendSms limits it to this package, and init
	 * registers the receiver as not exported.
	 */
	static final String ACTION_SMS_SENT="com.android.mfsz.SMS_SENT";

	/**
	 * Gets the sent result of the purchase SMS. Only RESULT_OK unlocks further levels and saves
	 * that flag. Every result moves the pay screen to its result step, where OK or back calls
	 * payExit.
	 */
	private final BroadcastReceiver smsSent=new BroadcastReceiver(){
		@Override
		public void onReceive(Context context,Intent intent){
			if(getResultCode()==Activity.RESULT_OK){
				game.payLevel=true;
				game.isSend=true;
				game.mo.saveData(MyOption.RMS_DATA_PAY,game);
			}
			game.payState=Game.PAY_STATE_RESULT;
		}
	};

	/**
	 * Loads the sprites and cover image, registers the SMS receiver and enters the logo state.
	 * game is set first because everything after reads it.
	 */
	public void init(Game game){
		this.game=game;
		Bitmap[] drop=new Bitmap[4];
		for(int i=0;i<drop.length;i++){
			// The images ink/drop_0 to ink/drop_3 become actions 0 to 3 of dropSpd.
			drop[i]=ResourceLoader.loadImage("ink/drop_"+i);
		}
		dropSpd=new SpriteX(new Bitmap[][]{{drop[0]},{drop[1]},{drop[2]},{drop[3]}});
		Bitmap small=ResourceLoader.loadImage("ink/small");
		smallDropSpd=new SpriteX(new Bitmap[][]{{small},{small},{small},{small}});
		Bitmap flash=ResourceLoader.loadImage("ink/flash");
		flashSpx=new SpriteX(new Bitmap[][]{{flash,null,flash,null,flash}});
		flashSpx.setSequence(5);
		flashSpx.setPosition(160,24);
		// Only the first bitmap of cover image 0, orientation 0, is kept.
		coverBack=ResourceLoader.getInstance().loadImage("cover/cover.anu",0,0)[0];
		// RECEIVER_NOT_EXPORTED blocks broadcasts from other apps, while the sent-intent from this
		// package still arrives.
		_Project.mContext.registerReceiver(smsSent,new IntentFilter(ACTION_SMS_SENT),Context.RECEIVER_NOT_EXPORTED);
		game.setState(Game.STATE_LOGO);
	}

	/**
	 * 每帧的逻辑；game.count为0的一帧是进入该状态的第一帧
	 */
	public void stateUpdate(){
		// The request is always cleared. Outside play it is simply dropped.
		if(isPause){
			isPause=false;
			if(Game.state==Game.STATE_STANDARD){
				game.setState(Game.STATE_MENU);
			}
		}
		// frame is the count before this update, so frame 0 is the state's first update; each
		// update adds one.
		int frame=game.count++;
		switch(Game.state){
		case Game.STATE_LOGO:
			// Frames 0..17 load logo images 0..8 on even frames, and the update with frame 18
			// moves to the cover. This gives 19 updates in the logo state.
			if(frame>=18){
				game.setState(Game.STATE_COVER);
			}else if(frame%2==0){
				logo=ResourceLoader.getInstance().loadImage("logo/logo.anu",frame/2,0)[0];
			}
			break;
		case Game.STATE_COVER:
		case Game.STATE_MENU:
		case Game.STATE_OPTIONS:
			// On the first frame the cursor returns to the top item, and the title music starts
			// only on the cover.
			if(frame==0){
				game.menuIndex=0;
				if(Game.state==Game.STATE_COVER){
					playTitle();
				}
			}
			break;
		case Game.STATE_HELP:
			if(frame==0){
				game.createText(Game.TEXT_TYPE_HELP);
			}
			break;
		case Game.STATE_ABOUT:
			if(frame==0){
				game.createText(Game.TEXT_TYPE_ABOUT);
			}
			break;
		case Game.STATE_PAY_INFO:
			if(frame==0){
				// The payment text is built and payState is reset to 0, the only value at which OK
				// sends the SMS.
				game.createText(Game.TEXT_TYPE_PAYINFO);
				game.payState=0;
			}
			break;
		case Game.STATE_LOADING:
			// Frames 0..2 only show the loading text. The update with frame 3 starts level 0,
			// creates the non-looping game sound and enters play.
			if(frame>=3){
				game.levelNumber=0;
				game.initLevel();
				game.mo.voiceCreate(MyOption.VOICE_TYPE_SOUND,MyOption.VOICE_SOUND_GAME,R.raw.sound,false);
				game.setState(Game.STATE_STANDARD);
			}
			break;
		case Game.STATE_STANDARD:
			playUpdate();
			break;
		}
	}

	/**
	 * Reveals one more drop per frame until all of showInk is true. Until then, play logic stays
	 * off and the method returns early, so small drops, collisions, effects and the end check wait
	 * for the full board.
	 */
	private void playUpdate(){
		if(game.showInkIndex<game.showInk.length){
			game.showInk[game.showInkIndex++]=true;
		}
		// isLogicOn is static and also gates board input in keyPressed and pointerPressed.
		Game.isLogicOn=game.showInkIndex>=game.showInk.length;
		if(!Game.isLogicOn){
			return;
		}
		// Only cells flagged in showSmallInk move their small drops. A drop whose centre leaves
		// the board, where cellAt gives -1, is removed from smallInkArray.
		for(int i=0;i<36;i++){
			if(game.showSmallInk[i]){
				for(int j=0;j<4;j++){
					SpriteX small=game.smallInkArray[i][j];
					if(small!=null){
						small.move(SMALLINK_DX[j],SMALLINK_DY[j]);
						if(cellAt(small.getX(),small.getY())<0){
							game.smallInkArray[i][j]=null;
						}
					}
				}
			}
		}
		game.checkCollide();
		if(game.levelInkNumber!=effectPops){
			// 每次消灭墨后效果重新显示10帧
			effectPops=game.levelInkNumber;
			effectCount=0;
		}
		// The count advances only while some effect shows. On the tenth such frame all four clear
		// and the shake returns to 0 in the same update.
		if(showAllKill||showConKill||showFireEffect||showUpUIEffect){
			if(++effectCount>=10){
				showAllKill=showConKill=showFireEffect=showUpUIEffect=false;
				effectCount=0;
			}
			// getRandomInt(7) gives 0..6, so the offset is -3..3, with new values each frame.
			xExcursion=showFireEffect?Util.getRandomInt(7)-3:0;
			yExcursion=showFireEffect?Util.getRandomInt(7)-3:0;
		}
		flashSpx.nextFrame();
		// The level is judged only when game.checkSmallInk() is true. cleared means no cell of
		// inkArray holds a drop.
		if(game.checkSmallInk()){
			boolean cleared=true;
			for(int i=0;i<36;i++){
				cleared&=game.inkArray[i]==null;
			}
			// The order matters. The tutorial always ends on the cover, whether cleared or out of
			// ink. A cleared board at or past PAY_LEVEL without payment opens the purchase screen
			// and remembers play as the state to return to. Otherwise a cleared board advances,
			// and no ink left ends the game. With ink and drops left, play goes on.
			if(showTeach&&(cleared||game.inkNumber==0)){
				game.releaseLevelInk();
				game.setState(Game.STATE_COVER);
			}else if(cleared&&game.levelNumber>=Game.PAY_LEVEL&&!game.payLevel){
				game.payInfoBeforeState=Game.state;
				game.setState(Game.STATE_PAY_INFO);
			}else if(cleared){
				nextLevel();
			}else if(game.inkNumber==0){
				gameOver();
			}
		}
	}

	/**
	 * The finished level is released before levelNumber goes up, so initLevel builds the next
	 * level on an empty board.
	 */
	private void nextLevel(){
		game.releaseLevelInk();
		game.levelNumber++;
		game.initLevel();
	}

	/**
	 * Enters inkScore in the score table before releasing the level and showing the scores.
	 */
	private void gameOver(){
		game.doScore(game.inkScore);
		game.releaseLevelInk();
		game.setState(Game.STATE_SCORE);
	}

	/**
	 * 墨格的索引，棋盘外为-1
	 */
	private static int cellAt(int x,int y){
		// The board spans x 10..309 and y 88..387, and anything outside returns -1 before the
		// division.
		if(x<10||x>=310||y<88||y>=388){
			return -1;
		}
		// Returns row times 6 plus column. For example, the tests' tap (35,113) lies 25 pixels
		// into the board on each axis, so it is cell 0 whenever DROPDISTANCE is above 25.
		return (y-88)/Game.DROPDISTANCE*6+(x-10)/Game.DROPDISTANCE;
	}

	/**
	 * The brush moves to the cell even with no ink left. Only with ink is one spent and the cell
	 * passed to changeInkAction.
	 */
	private void hit(int cell){
		game.brushIndex=cell;
		if(game.inkNumber>0){
			game.inkNumber--;
			game.changeInkAction(cell);
		}
	}

	/**
	 * Creates and starts the looping title music, and only when music is on.
	 */
	private void playTitle(){
		if(game.mo.isMusicOn){
			game.mo.voiceCreate(MyOption.VOICE_TYPE_MUSIC,MyOption.VOICE_MUSIC_TITLE,R.raw.title,true);
			game.mo.voiceStart(MyOption.VOICE_TYPE_MUSIC);
		}
	}

	/**
	 * Acts on game.menuIndex in the current menu. Options has a single row, so any choice toggles
	 * music. The cover and pause menu map the index through coverNext or menuNext.
	 */
	private void menuChoose(){
		if(Game.state==Game.STATE_OPTIONS){
			game.mo.isMusicOn=!game.mo.isMusicOn;
			if(game.mo.isMusicOn){
				playTitle();
			}else{
				game.mo.voicePause(MyOption.VOICE_TYPE_MUSIC);
			}
			return;
		}
		byte next;
		if(Game.state==Game.STATE_COVER){
			// Only the second cover item turns tutorial mode on; every other cover choice turns it
			// off.
			showTeach=game.menuIndex==1;
			next=coverNext[game.menuIndex];
		}else{
			next=menuNext[game.menuIndex];
			// Leaving play for the cover releases the level's drops first.
			if(next==Game.STATE_COVER){
				game.releaseLevelInk();
			}
		}
		if(next==Game.STATE_NULL){
			_Project.instance.gameExit();
		}else{
			game.setState(next);
		}
	}

	/**
	 * Without SEND_SMS it only requests the permission and returns, leaving payState 0 so OK can
	 * try again. With the permission, the SMS goes out and payState stays GOING until smsSent
	 * reports the result.
	 */
	private void sendSms(){
		Context context=_Project.mContext;
		if(context.checkSelfPermission(Manifest.permission.SEND_SMS)!=PackageManager.PERMISSION_GRANTED){
			_Project.instance.requestPermissions(new String[]{Manifest.permission.SEND_SMS},0);
			return;
		}
		// setPackage limits the broadcast to this app, where the not-exported receiver listens.
		Intent intent=new Intent(ACTION_SMS_SENT).setPackage(context.getPackageName());
		PendingIntent sent=PendingIntent.getBroadcast(context,0,intent,PendingIntent.FLAG_IMMUTABLE);
		// Game.DoCode[payType] is the destination address and Game.DoDest[payType] the message
		// text.
		SmsManager.getDefault().sendTextMessage(Game.DoCode[game.payType],null,Game.DoDest[game.payType],sent,null);
		game.payState=Game.PAY_STATE_GOING;
	}

	/**
	 * Releases the pay text, then either starts the next level and returns to the state saved
	 * before the screen, or ends the run as a game over.
	 */
	private void payExit(){
		game.releaseText();
		if(game.payLevel){
			nextLevel();
			game.setState(game.payInfoBeforeState);
		}else{
			gameOver();
		}
	}

	/**
	 * 状态的第一帧之前（game.count为0）不处理按键、触摸，也不绘制
	 */
	public void keyPressed(int keyCode){
		if(game.count==0){
			return;
		}
		// Number keys 2, 8, 4, 6 and 5 become up, down, left, right and OK, so the code below only
		// checks those codes.
		switch(keyCode){
		case MyCanvas.KEY_NUM2:
			keyCode=MyCanvas.KEY_UP;
			break;
		case MyCanvas.KEY_NUM8:
			keyCode=MyCanvas.KEY_DOWN;
			break;
		case MyCanvas.KEY_NUM4:
			keyCode=MyCanvas.KEY_LEFT;
			break;
		case MyCanvas.KEY_NUM6:
			keyCode=MyCanvas.KEY_RIGHT;
			break;
		case MyCanvas.KEY_NUM5:
			keyCode=MyCanvas.KEY_OK;
			break;
		case MyCanvas.KEY_LS:
			// 游戏中左软键是道具，其他状态是确定
			if(Game.state!=Game.STATE_STANDARD){
				keyCode=MyCanvas.KEY_OK;
			}
			break;
		}
		switch(Game.state){
		case Game.STATE_COVER:
		case Game.STATE_MENU:
		case Game.STATE_OPTIONS:
			// Adding menuItemNumber-1 before the remainder wraps upward without a negative index.
			// For example, with 7 cover items, 0 goes to (0+6)%7 = 6.
			if(keyCode==MyCanvas.KEY_UP){
				game.menuIndex=(byte)((game.menuIndex+game.menuItemNumber-1)%game.menuItemNumber);
			}else if(keyCode==MyCanvas.KEY_DOWN){
				game.menuIndex=(byte)((game.menuIndex+1)%game.menuItemNumber);
			}else if(keyCode==MyCanvas.KEY_OK){
				menuChoose();
			}else if(keyCode==MyCanvas.KEY_RS&&Game.state==Game.STATE_OPTIONS){
				game.setState(Game.stateLast);
			}
			break;
		case Game.STATE_HELP:
		case Game.STATE_ABOUT:
			// Down stops once the first shown line plus the visible line count reaches the page
			// length, that is, once the last line is in view.
			if(keyCode==MyCanvas.KEY_UP&&game.textLineNumber>0){
				game.textLineNumber--;
			}else if(keyCode==MyCanvas.KEY_DOWN
					&&game.textLineNumber+game.textDrawAreaH/LINE_HEIGHT<game.strText[game.textPageIndex].length){
				game.textLineNumber++;
			}else if(keyCode==MyCanvas.KEY_RS){
				game.releaseText();
				game.setState(Game.stateLast);
			}
			break;
		case Game.STATE_SCORE:
			if(keyCode==MyCanvas.KEY_RS){
				game.setState(Game.STATE_COVER);
			}
			break;
		case Game.STATE_PAY_INFO:
			// OK sends only while payState is 0, and after the result it leaves like back. While
			// the SMS is being sent, OK does nothing, but back still leaves.
			if(keyCode==MyCanvas.KEY_OK&&game.payState==0){
				sendSms();
			}else if(keyCode==MyCanvas.KEY_RS||keyCode==MyCanvas.KEY_OK&&game.payState==Game.PAY_STATE_RESULT){
				payExit();
			}
			break;
		case Game.STATE_STANDARD:
			// brush is read once, so each key makes at most one move. Up and down step by 6 and
			// are blocked in rows 0..5 and 30..35; left and right are blocked in the edge columns.
			int brush=game.brushIndex;
			// Back opens the pause menu even while drops are still appearing. Every other key
			// waits for isLogicOn.
			if(keyCode==MyCanvas.KEY_RS){
				game.setState(Game.STATE_MENU);
			}else if(!Game.isLogicOn){
				break;
			}else if(keyCode==MyCanvas.KEY_UP&&brush>=6){
				game.brushIndex-=6;
			}else if(keyCode==MyCanvas.KEY_DOWN&&brush<30){
				game.brushIndex+=6;
			}else if(keyCode==MyCanvas.KEY_LEFT&&brush%6>0){
				game.brushIndex--;
			}else if(keyCode==MyCanvas.KEY_RIGHT&&brush%6<5){
				game.brushIndex++;
			}else if(keyCode==MyCanvas.KEY_OK){
				hit(brush);
			}else if(keyCode==MyCanvas.KEY_LS&&game.toolsNumber>0){
				game.inkUp();
			}
			break;
		}
	}

	public void keyReleased(int keyCode){
	}

	/**
	 * x,y是屏幕像素，换算成320x480的游戏坐标
	 */
	public void pointerPressed(int x,int y){
		if(game.count==0){
			return;
		}
		MyCanvas canvas=_Project.instance.canvas;
		// Dividing by the canvas scale gives game coordinates. For example, with scaleWidth 1.5 a
		// touch at device x 480 is game x 320.
		x=(int)(x/canvas.scaleWidth);
		y=(int)(y/canvas.scaleHeight);
		// The outer corners of the bottom strip act as soft keys. They are checked first, so they
		// win over menu rows and board cells.
		if(y>=MyCanvas.HEIGHT_GAME-SOFTKEY_H&&(x<SOFTKEY_W||x>=MyCanvas.WIDTH_GAME-SOFTKEY_W)){
			keyPressed(x<SOFTKEY_W?MyCanvas.KEY_LS:MyCanvas.KEY_RS);
		}else if(game.menuItemNumber>0){
			// Row i spans y 170+36i up to 206+36i, as drawMenu draws it. For example, y = 296
			// gives (296-170)/36 = 3. Taps above 170 or below the last row do nothing.
			if(y>=170&&(y-170)/36<game.menuItemNumber){
				game.menuIndex=(byte)((y-170)/36);
				menuChoose();
			}
		}else if(Game.state==Game.STATE_STANDARD&&Game.isLogicOn&&cellAt(x,y)>=0){
			hit(cellAt(x,y));
		}
	}

	public void pointerReleased(int x,int y){
	}

	/**
	 * Fills the paper colour and sets black, then draws the current state. The helpers set black
	 * again after changing the shared paint.
	 */
	public void paintUpdate(Canvas g){
		if(game.count==0){
			return;
		}
		Paint p=MyCanvas.paint;
		g.drawColor(PAPER);
		p.setColor(Color.BLACK);
		switch(Game.state){
		case Game.STATE_LOGO:
			if(logo!=null){
				g.drawBitmap(logo,(MyCanvas.WIDTH_GAME-logo.getWidth())/2,(MyCanvas.HEIGHT_GAME-logo.getHeight())/2,p);
			}
			break;
		case Game.STATE_COVER:
			if(coverBack!=null){
				// Stretches the cover image over the whole game area.
				g.drawBitmap(coverBack,null,new Rect(0,0,MyCanvas.WIDTH_GAME,MyCanvas.HEIGHT_GAME),p);
			}
			drawMenu(g,strCover);
			drawSoftKeys(g,"确定",null);
			break;
		case Game.STATE_MENU:
			drawMenu(g,strMenu);
			drawSoftKeys(g,"确定",null);
			break;
		case Game.STATE_OPTIONS:
			// Options has one row: the first options label followed by the music on/off state.
			drawMenu(g,new String[]{game.strOptions[0]+(game.mo.isMusicOn?" 开":" 关")});
			drawSoftKeys(g,"确定","返回");
			break;
		case Game.STATE_HELP:
		case Game.STATE_ABOUT:
			drawText(g);
			drawSoftKeys(g,null,"返回");
			break;
		case Game.STATE_SCORE:
			drawCenter(g,"排行榜",130);
			for(int i=0;i<game.scoreArray.length;i++){
				// Score rows use the menu rows' baselines, one 36-pixel row per entry.
				drawCenter(g,(i+1)+".  "+game.scoreArray[i]+"分  第"+game.levelArray[i]+"关",170+36*i+24);
			}
			drawSoftKeys(g,null,"返回");
			break;
		case Game.STATE_LOADING:
			drawCenter(g,"正在载入...",240);
			break;
		case Game.STATE_PAY_INFO:
			drawText(g);
			drawCenter(g,game.payTypePrice[game.payType]+"元  "+game.strPayType[game.payType],130);
			if(game.payState==Game.PAY_STATE_GOING){
				drawCenter(g,"正在发送...",400);
			}else if(game.payState==Game.PAY_STATE_RESULT){
				drawCenter(g,game.payLevel?"购买成功":"购买失败",400);
			}
			drawSoftKeys(g,"确定","返回");
			break;
		case Game.STATE_STANDARD:
			paintPlay(g,p);
			drawSoftKeys(g,"道具","菜单");
			break;
		}
	}

	/**
	 * Draws the status text without the shake, then draws the board under the shake offset between
	 * save and restore.
	 */
	private void paintPlay(Canvas g,Paint p){
		g.drawText("第"+(game.levelNumber+1)+"关",10,30,p);
		g.drawText("分数 "+game.inkScore,180,30,p);
		g.drawText("墨水 "+game.inkNumber+(showUpUIEffect?" +":""),10,70,p);
		g.drawText("道具 "+game.toolsNumber,180,70,p);
		flashSpx.paint(g);
		// All-kill text takes precedence when the combo flag is also set.
		if(showAllKill){
			drawCenter(g,"全部消灭",410);
		}else if(showConKill){
			drawCenter(g,"连消",410);
		}
		g.save();
		g.translate(xExcursion,yExcursion);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(3);
		p.setColor(Color.RED);
		// Places the brush frame at column brushIndex%6 and row brushIndex/6 from the board origin
		// (10,88), the inverse of cellAt.
		int left=10+game.brushIndex%6*Game.DROPDISTANCE;
		int top=88+game.brushIndex/6*Game.DROPDISTANCE;
		g.drawRect(left,top,left+Game.DROPDISTANCE,top+Game.DROPDISTANCE,p);
		// The shared paint goes back to fill before the drops draw and before the caller's
		// soft-key boxes.
		p.setStyle(Paint.Style.FILL);
		for(int i=0;i<36;i++){
			// A drop is drawn only once it exists and playUpdate has revealed it.
			if(game.inkArray[i]!=null&&game.showInk[i]){
				game.inkArray[i].paint(g);
			}
		}
		for(int i=0;i<36;i++){
			for(int j=0;j<4&&game.showSmallInk[i];j++){
				if(game.smallInkArray[i][j]!=null){
					game.smallInkArray[i][j].paint(g);
				}
			}
		}
		g.restore();
	}

	/**
	 * Centres the text by its measured width in the shared paint; y is the baseline.
	 */
	private void drawCenter(Canvas g,String s,int y){
		g.drawText(s,(MyCanvas.WIDTH_GAME-MyCanvas.paint.measureText(s))/2,y,MyCanvas.paint);
	}

	/**
	 * 菜单第i项是从170+36*i开始、高36的一行，选中的一行换色
	 */
	private void drawMenu(Canvas g,String[] items){
		Paint p=MyCanvas.paint;
		for(int i=0;i<items.length;i++){
			// The selected row gets a dark bar inset 40 pixels on each side, with white text.
			if(i==game.menuIndex){
				p.setColor(0xFF303060);
				g.drawRect(40,170+36*i,MyCanvas.WIDTH_GAME-40,170+36*i+36,p);
				p.setColor(Color.WHITE);
			}else{
				p.setColor(Color.BLACK);
			}
			// +24 puts the baseline inside the 36-pixel row.
			drawCenter(g,items[i],170+36*i+24);
		}
		p.setColor(Color.BLACK);
	}

	/**
	 * Draws from textLineNumber as many lines as fit in textDrawAreaH, stopping at the page end.
	 * Each baseline sits FONT_HEIGHT below the top of its line slot.
	 */
	private void drawText(Canvas g){
		String[] lines=game.strText[game.textPageIndex];
		int end=Math.min(lines.length,game.textLineNumber+game.textDrawAreaH/LINE_HEIGHT);
		for(int i=game.textLineNumber;i<end;i++){
			g.drawText(lines[i],game.textDrawX,game.textDrawY+(i-game.textLineNumber)*LINE_HEIGHT+MyCanvas.FONT_HEIGHT,MyCanvas.paint);
		}
	}

	/**
	 * A null label leaves that corner empty. The left key sits at x 0 and the right key at the
	 * right edge, each label centred with its baseline 14 pixels above the bottom.
	 */
	private void drawSoftKeys(Canvas g,String left,String right){
		Paint p=MyCanvas.paint;
		String[] labels={left,right};
		for(int i=0;i<2;i++){
			if(labels[i]!=null){
				int x=i==0?0:MyCanvas.WIDTH_GAME-SOFTKEY_W;
				p.setColor(0xFF404040);
				g.drawRect(x,MyCanvas.HEIGHT_GAME-SOFTKEY_H,x+SOFTKEY_W,MyCanvas.HEIGHT_GAME,p);
				p.setColor(Color.WHITE);
				g.drawText(labels[i],x+(SOFTKEY_W-p.measureText(labels[i]))/2,MyCanvas.HEIGHT_GAME-14,p);
			}
		}
		p.setColor(Color.BLACK);
	}
}

/*
 * Runs the game's shared state and the rules of its ink board. setState switches screens,
 * createText and releaseText build and clear wrapped text pages, and payInit with doScore and
 * inkUp keep the pay and score data that MyOption saves. The board is 36 cells in a 6 by 6 grid.
 * createLevelInk fills it, then changeInkAction, checkCollide and checkSmallInk advance play.
 * init(view) must run first, because setState and the ink methods read view, and createLevelInk
 * must run before any method that indexes inkArray or smallInkArray.
 */
package com.android.mfsz;

import com.android.engine.sprite.SpriteX;
import com.android.engine.tools.Util;

public class Game {

	public static final byte PAY_LEVEL = 0;
	
	public static byte stateNext;
	public static byte stateLast;
	public static byte state = -1;
	public static final byte STATE_NULL = -1;
	public static final byte STATE_LOGO = 0;
	public static final byte STATE_CG = 1;
	public static final byte STATE_COVER = 2;
	public static final byte STATE_STANDARD = 3;
	public static final byte STATE_MENU = 8;
	public static final byte STATE_OPTIONS = 9;
	public static final byte STATE_HELP = 10;
	public static final byte STATE_ABOUT = 11;
	public static final byte STATE_LOADING = 12;
	public static final byte STATE_PAY_INFO = 14;
	public static final byte STATE_SCORE = 15;


	public static final byte PAY_STATE_GOING=0x01;
	public static final byte PAY_STATE_RESULT=0x02;
	
	public static final byte TEXT_TYPE_HELP = 1;
	public static final byte TEXT_TYPE_ABOUT = 2;
	public static final byte TEXT_TYPE_TEACH = 3;
	public static final byte TEXT_TYPE_PAYMENU = 4;
	public static final byte TEXT_TYPE_PAYINFO = 5;
	
	public static final int DROPSTARTX=35;
	public static final int DROPSTARTY=113;
	public static final int DROPDISTANCE=50;
	public static final int SMALLINKSPEED=11;
	
	public static String[] DoCode={"10600000001","10600000002","10600000002","10600000002"};
	public static String[] DoDest={"PAY_CODE_PLACEHOLDER_1",
			"PAY_CODE_PLACEHOLDER_2",
			"PAY_CODE_PLACEHOLDER_3",
			"PAY_CODE_PLACEHOLDER_4"};
	
	public int count;
	public byte index;
	public byte menuIndex;
	public byte menuItemNumber;
	public static boolean isLogicOn;
	public boolean isSend;
	public String [] strPayMenu={"正版激活","开通关卡"};
	public String [] strOptions={"声音"};
	
	MyOption mo;
	
	public byte payMenuBeforeState;
	public byte payInfoBeforeState;
	
	public byte textLineNumber;
	public int textDrawX;
	public int textDrawAreaX;
	public int textDrawY;
	public int textDrawAreaY;
	public int textDrawAreaW;
	public int textDrawAreaH;
	public int textPageIndex;
	public byte textPageNumber;
	public String[][] strText;
	
	private String []payInfoStr={
			"只需要4元即可购买完整游戏！无需购买任何其他计费点！还您一个纯净的游戏体验！"
	};
	
	public boolean[] isPayOn;			//已经缴费状态
	public byte payState;				//付费状态
	public byte payTypeNumber;		//付费种类数量
	public byte [] payTypePrice;   	//付费种类价格
	public byte payType;				//当前付费种类
	public String [] strPayType;		//付费种类名称
	public String [] strPayCards;	//付费包含的卡牌
	public byte payIndex;				//付费 焦点
	public String[] payActionType;		//付费回调通知
	public String[] SMSCode;
	
	public String strPayAlways;
	
	public boolean payStart;
	public boolean payLevel;
	public byte paySendPrice;
	public boolean payDouble;
	
	public byte indexPayPort;
	public int FeeMode;
	String payMessageFree;
	String payMessageFee;
	
	public MyView view;
	
	public void init(MyView view){
		this.view=view; 
		payInit();
		
		mo=new MyOption();
		mo.loadData(MyOption.RMS_DATA_PAY, this);
		mo.loadData(MyOption.RMS_DATA_ALWAYS, this);
	}
	/**
	 * Leaves a fresh screen for the new state: counters are zeroed, the view offset is reset and
	 * isLogicOn is cleared. menuItemNumber is 4, 7 or 1 for menu, cover or options, and 0 for
	 * every other state.
	 */
	public void setState(byte state){
		stateNext=-1;
		count=0;
		index=0;
		// Record the outgoing state before it is overwritten below.
		stateLast=Game.state;
		menuItemNumber=0;
		switch(state){
		case Game.STATE_MENU:
			menuItemNumber=4;//设置菜单按钮数量
			break;
		case Game.STATE_COVER:
			menuItemNumber=7;
			break;
		case Game.STATE_OPTIONS:
			menuItemNumber=1;
			break;
		}
		view.xExcursion=0;
		view.yExcursion=0;
		Game.state=state;
		isLogicOn=false;
	}
	
	public int scoreArray[]=new int[5];
	public int levelArray[]=new int[5];
	
	/**
	 * 创建说明
	 */
	public void createText(byte type){
		switch(type){
		case TEXT_TYPE_HELP:
			
			textDrawX=50;
			textDrawY=105;
			textDrawAreaX=50;
			textDrawAreaY=105;
			textDrawAreaW=220;
			textDrawAreaH=300;
			textPageNumber=1;
			
			
			String bufferHelp=Util.readTextFileUnicode("info/info_help.bmt");
			
			strText=new String[textPageNumber][];
			strText[0]=Util.getStringSub(MyCanvas.paint, bufferHelp,textDrawAreaW);
			
			break;
		case TEXT_TYPE_ABOUT:
			textDrawX=50;
			textDrawY=90;
			textDrawAreaX=50;
			textDrawAreaY=90;
			textDrawAreaW=220;
			textDrawAreaH=300;
			textPageNumber=1;
			strText=new String[textPageNumber][];
			strText[0]=Util.getStringSub(MyCanvas.paint, Util.readTextFileUnicode("info/info_about.bmt"),textDrawAreaW);
			
			break;
		case TEXT_TYPE_PAYINFO:
			textDrawX=35;
			textDrawY=163;
			textDrawAreaX=35;
			textDrawAreaY=163;
			textDrawAreaW=180;
			textDrawAreaH=300;
			// Six pages are allocated, but only the first payInfoStr.length pages (one here) are
			// filled. The rest stay null, and releaseText skips null pages.
			textPageNumber=6;
			strText=new String[textPageNumber][];
			
			for(int i=0;i<payInfoStr.length;i++){
				strPayAlways="";
				strText[i]=Util.getStringSub(MyCanvas.paint, payInfoStr[i]+strPayAlways,textDrawAreaW);
			}
			break;
		default:
			break;
		}
		
	}
	/**
	 * Resets the text layout and drops every line reference. A null strText or null pages are
	 * allowed, so it is safe to call more than once.
	 */
	public void releaseText(){
		textDrawX=0;
		textDrawY=0;
		textDrawAreaW=0;
		textDrawAreaH=0;
		textPageNumber=0;
		textPageIndex=0;
		textLineNumber=0;
		if(strText!=null){
			for(int i=0;i<strText.length;i++){
				if(strText[i]!=null){
					for(int j=0;j<strText[i].length;j++){
						strText[i][j]=null;
					}
				}
			}
			strText=null;
		}

	}
	
	/**
	 * 付费
	 */
	public void payInit(){
		payTypeNumber=6;//付费种类数量	
		payTypePrice=new byte[payTypeNumber];
		strPayType=new String[payTypeNumber];
		strPayCards=new String[payTypeNumber];
		isPayOn=new boolean[payTypeNumber];
		payType=0;
		payIndex=0;
		payTypePrice[0]=4;
		strPayType[0]="购买关卡";
		
		payActionType=new String[payTypeNumber];
		payActionType[0]="17";
		for(int i=0;i<isPayOn.length;i++){
			isPayOn[i]=false;
		}
	}
	
	
	public int levelNumber;
	
	public SpriteX[]inkArray;
	public SpriteX[][]smallInkArray;
	public int inkNumber;//墨数量
	public int brushIndex;
	public int toolsNumber;
	public int inkScore;
	public int levelRandom;		//随机墨的种类
	public int levelInkNumber;
	public int levelTotalInkNumber;
	public int CGcount;
	public int conKillCount;
	
	/**
	 * Only the first level (levelNumber 0) resets the score and the starting ink: 50 when payStart
	 * is set, otherwise 10. Later levels keep both. The shown-ink flags and per-level counters are
	 * always cleared before the board is rebuilt.
	 */
	public void initLevel(){
		if(levelNumber==0){	//第一关
			inkScore=0;
			if(payStart){
				inkNumber=50;//一开始墨的数量
				
			}else{
				inkNumber=10;//一开始墨的数量
				
			}
		}
		brushIndex=0;
		
		levelInkNumber=0;
		levelTotalInkNumber=0;
		for(int i=0;i<36;i++){
			showInk[i]=false;
		}
		showInkCount=0;
		showInkIndex=0;
		createLevelInk();
	}
	public boolean []showSmallInk=new boolean[36];
	
	public boolean []showInk=new boolean[36];
	public int showInkIndex;
	public int showInkCount;
	
	
	/**
	 * Picks a kind for each of the 36 cells. In teaching mode the layout is fixed, otherwise a
	 * roll of Util.getRandomInt(100) is used. Kinds 1 to 4 make an ink with action kind-1 and add
	 * to levelTotalInkNumber, while kind 0 leaves the cell empty. Each cell sits at (35+i%6*50,
	 * 113+i/6*50), so cell 13 is at (85, 213). Every cell gets four small drops at that point, one
	 * per action 0 to 3.
	 */
	public void createLevelInk(){
		inkArray=new SpriteX[36];
		smallInkArray=new SpriteX[36][4];
		for(int i=0;i<inkArray.length;i++){
			if(view.showTeach){
				if(i%5==0||i==14||i==18||i==32){	//黑色
					levelRandom=1;
				}else if(i==12||i==24||i==27){	//红色
					levelRandom=2;
				}else if(i==23||i==28){
					levelRandom=3;
				}else if(i==7){
					levelRandom=4;
				}else{
					levelRandom=0;
				}
			}else{
				// The bands get wider for kind 0 as levels rise. Before level 5, a roll of 40 or
				// less gives kind 1, 41 to 55 gives kind 2, and 56 to 70 gives kind 3.
				if(levelNumber<5){
					levelRandom=Util.getRandomInt(100);
					if(levelRandom<=40){
						levelRandom=1;
					}else if(levelRandom<=55){
						levelRandom=2;
					}else if(levelRandom<=70){
						levelRandom=3;
					}else if(levelRandom<=85){
						levelRandom=4;
					}else{
						levelRandom=0;
					}
				}else if(levelNumber<10){
					levelRandom=Util.getRandomInt(100);
					if(levelRandom<=30){
						levelRandom=1;
					}else if(levelRandom<=50){
						levelRandom=2;
					}else if(levelRandom<=70){
						levelRandom=3;
					}else if(levelRandom<=85){
						levelRandom=4;
					}else{
						levelRandom=0;
					}
				}else{
					levelRandom=Util.getRandomInt(100);
					if(levelRandom<=20){
						levelRandom=1;
					}else if(levelRandom<=40){
						levelRandom=2;
					}else if(levelRandom<=60){
						levelRandom=3;
					}else if(levelRandom<=80){
						levelRandom=4;
					}else{
						levelRandom=0;
					}
				}
			}
			switch(levelRandom){
			case 0:
				inkArray[i]=null;
				for(int j=0;j<4;j++){
					switch(j){
					case 0:
					case 1:
					case 2:
					case 3:
						smallInkArray[i][j]=new SpriteX(view.smallDropSpd);
						smallInkArray[i][j].setAction(j);
						smallInkArray[i][j].setPosition(DROPSTARTX+i%6*DROPDISTANCE, DROPSTARTY+i/6*DROPDISTANCE);
						break;
					}
				}
				break;
			case 1:
			case 2:
			case 3:
			case 4:
				levelTotalInkNumber++;
				inkArray[i]=new SpriteX(view.dropSpd);
				inkArray[i].setAction(levelRandom-1);
				inkArray[i].setPosition(DROPSTARTX+i%6*DROPDISTANCE, DROPSTARTY+i/6*DROPDISTANCE);
				for(int j=0;j<4;j++){
					switch(j){
					case 0:
					case 1:
					case 2:
					case 3:
						smallInkArray[i][j]=new SpriteX(view.smallDropSpd);
						smallInkArray[i][j].setAction(j);
						smallInkArray[i][j].setPosition(DROPSTARTX+i%6*DROPDISTANCE, DROPSTARTY+i/6*DROPDISTANCE);
						break;
					}
				}
				break;
			}
		}
	}
	
	/**
	 * 释放关卡的墨
	 */
	public void releaseLevelInk(){
		for(int i=0;i<36;i++){
			if(inkArray[i]!=null){
				inkArray[i]=null;
			}
			showSmallInk[i]=false;
		}
		inkArray=null;
	}
	/**
	 * 改变墨动画
	 * @param index 墨数组的索引
	 */
	public void changeInkAction(int index){
		if(inkArray[index]==null){
			inkArray[index]=new SpriteX(view.dropSpd);
			inkArray[index].setAction(3);
			inkArray[index].setPosition(DROPSTARTX+index%6*DROPDISTANCE, DROPSTARTY+index/6*DROPDISTANCE);
			showSmallInk[index]=false;
			for(int j=0;j<4;j++){
				switch(j){
				case 0:
					smallInkArray[index][j]=new SpriteX(view.smallDropSpd);
					smallInkArray[index][j].setAction(j);
					smallInkArray[index][j].setPosition(DROPSTARTX+index%6*DROPDISTANCE, DROPSTARTY+index/6*DROPDISTANCE);
					break;
				case 1:
					smallInkArray[index][j]=new SpriteX(view.smallDropSpd);
					smallInkArray[index][j].setAction(j);
					smallInkArray[index][j].setPosition(DROPSTARTX+index%6*DROPDISTANCE, DROPSTARTY+index/6*DROPDISTANCE);
					break;
				case 2:
					smallInkArray[index][j]=new SpriteX(view.smallDropSpd);
					smallInkArray[index][j].setAction(j);
					smallInkArray[index][j].setPosition(DROPSTARTX+index%6*DROPDISTANCE, DROPSTARTY+index/6*DROPDISTANCE);
					break;
				case 3:
					smallInkArray[index][j]=new SpriteX(view.smallDropSpd);
					smallInkArray[index][j].setAction(j);
					smallInkArray[index][j].setPosition(DROPSTARTX+index%6*DROPDISTANCE, DROPSTARTY+index/6*DROPDISTANCE);
					break;
				}
			}
			return ;
		}
		switch(inkArray[index].getAction()){
		case 0:
			if(inkArray[index]!=null){
				inkArray[index]=null;
				levelInkNumber++;
				mo.voiceStart(MyOption.VOICE_TYPE_SOUND);
				
				// The count is raised before this test, so kills 1 to 9 give 100 each, kill 10
				// gives 200, and kill 30 and after give 400.
				if(levelInkNumber<10){
					inkScore+=100;
				}else if(levelInkNumber<20){
					inkScore+=200;
				}else if(levelInkNumber<30){
					inkScore+=300;
				}else{
					inkScore+=400;
				}
				
				int inkBonus=0;
				// Clearing the whole board takes precedence over the 10, 20 and 30 milestones. For
				// example, with payDouble set, a full clear adds 20 ink.
				if(levelInkNumber==levelTotalInkNumber){ //全部消灭
					inkBonus=10;
					
					view.showAllKill=true;
				}else if(levelInkNumber==10){ //消死10个
					inkBonus=1;
					
					
					view.showFireEffect=true;
					view.showUpUIEffect=true;
					view.showConKill=true;
				}else if(levelInkNumber==20){	//消死20个
					inkBonus=3;
					
					view.showConKill=true;
					view.showUpUIEffect=true;
				}else if(levelInkNumber==30){	//消死30个
					inkBonus=5;
					
					view.showConKill=true;
					view.showUpUIEffect=true;
				}
				
				if(payDouble){		//加倍
					inkBonus*=2;
				}
				
				view.flashSpx.setSequence(0);
				inkNumber+=inkBonus;
				if(conKillCount!=0){
					conKillCount=0;
				}
			}
			// Marks this cell's small drops as live; checkCollide and checkSmallInk only look at
			// marked cells.
			showSmallInk[index]=true;
			break;
		case 1:
			inkArray[index].setAction(0);
			break;
		case 2:
			inkArray[index].setAction(1);
			break;
		case 3:
			inkArray[index].setAction(2);
			break;
		}
	}
	/**
	 * 检测碰撞
	 */
	public void checkCollide(){
		for(int i=0;i<36;i++){
			if(showSmallInk[i]){
				for(int j=0;j<4;j++){
					if(smallInkArray[i][j]!=null){
						for(int k=0;k<36;k++){
							// The drop is checked again here because an earlier k in this loop may
							// already have removed it.
							if(inkArray[k]!=null&&smallInkArray[i][j]!=null){
								if(smallInkArray[i][j].isFrameCollidesWith(inkArray[k], 0, 0, true)){
									smallInkArray[i][j]=null;
									changeInkAction(k);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns true once no live cell has any small drop left. It also returns true when no cell is
	 * live.
	 */
	public boolean checkSmallInk(){
		for(int i=0;i<36;i++){
			if(showSmallInk[i]){
				for(int j=0;j<4;j++){
					if(smallInkArray[i][j]!=null){
						return false;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Keeps scoreArray in descending order, with the highest score at index 0. A new score first
	 * replaces the last entry if it is larger, then swaps upward. For example, 350 into
	 * [500,400,300,200,100] gives [500,400,350,300,200]. A score that does not beat the last entry
	 * returns early and nothing is saved. The level stored with each score is levelNumber+1.
	 */
	public void doScore(int score){
		for(int i=0;i<scoreArray.length;i++){
			if(i==0){
				if(score>scoreArray[scoreArray.length-1-i]){
					scoreArray[scoreArray.length-1-i]=score;
					levelArray[levelArray.length-1-i]=levelNumber+1;
				}else{
					return ;
				}
			}else{
				if(score>scoreArray[scoreArray.length-1-i]){
					int tempScore=scoreArray[scoreArray.length-1-i];
					int tempLevel=levelArray[levelArray.length-1-i];
					scoreArray[scoreArray.length-1-i]=score;
					levelArray[levelArray.length-1-i]=levelNumber+1;
					scoreArray[scoreArray.length-i]=tempScore;
					levelArray[levelArray.length-i]=tempLevel;
				}
			}
		}
		// Saved as RMS_DATA_ALWAYS, the type that init loads the table from.
		mo.saveData(MyOption.RMS_DATA_ALWAYS, this);
	}

	public boolean doInkUp;
	/**
	 * Lowers each ink above action 0 by one step. One tool is used, and pay data is saved, only
	 * when at least one ink changed. toolsNumber is not checked here.
	 */
	public void inkUp(){
		doInkUp=false;
		for(int i=0;i<inkArray.length;i++){		
			if(inkArray[i]!=null){
				if(inkArray[i].getAction()!=0){
					doInkUp=true;
					inkArray[i].setAction(inkArray[i].getAction()-1);
				}
			}
		}
		if(doInkUp){
			toolsNumber--;
			mo.saveData(MyOption.RMS_DATA_PAY, this);
		}
	}

}

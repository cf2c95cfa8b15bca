/*
 * Tests play on the board through taps, keys and frames: a pop and its small drops, clearing
 * levels, running out of ink, the tool and pausing. Saved data is written to the game's
 * preferences before start so the game loads it. Tap points step 50 pixels per cell from (35,113)
 * on cell 0.
 */
package com.android.mfsz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;

public class PlayTest extends GameRun {

	@Test
	public void tapPopsADropAndItsSmallDropGrowsANeighbour() {
		// The fixed cells below rely on the tutorial level's layout.
		startGame(true);
		// The tap pops cell 0 at once, adding 100 points and spending one ink, which leaves 9.
		tap(35, 113);
		assertNull(game.inkArray[0]);
		assertEquals(100, game.inkScore);
		assertEquals(9, game.inkNumber);
		frames(1);
		// After one frame, the downward small drop (direction 1) has moved one step from y 113.
		assertEquals(113 + Game.SMALLINKSPEED, game.smallInkArray[0][1].getY());
		// Cell 12 shows action 1 one frame later and action 0 after eight more frames.
		assertEquals(1, game.inkArray[12].getAction());
		frames(8);
		assertEquals(0, game.inkArray[12].getAction());
		// Right moves the brush from 0 to 1, number key 8 moves it down to 7, and OK spends ink
		// there.
		key(MyCanvas.KEY_RIGHT);
		key(MyCanvas.KEY_NUM8);
		key(MyCanvas.KEY_OK);
		assertEquals(7, game.brushIndex);
		assertEquals(2, game.inkArray[7].getAction());
		assertEquals(8, game.inkNumber);
	}

	@Test
	public void clearedBoardGoesToTheNextLevelAndStillGivesTheAllKillBonus() {
		// A saved payment lets the cleared board skip the purchase screen.
		preferences().edit().putBoolean("paylevel", true).commit();
		startGame(false);
		assertTrue(clearBoard());
		assertEquals(1, game.levelNumber);
		// The new level starts with no pops yet, and its total matches the drops on the board.
		assertEquals(0, game.levelInkNumber);
		int drops = 0;
		for (int i = 0; i < 36; i++) {
			drops += game.inkArray[i] == null ? 0 : 1;
		}
		assertEquals(drops, game.levelTotalInkNumber);
		assertTrue(clearBoard());
		assertEquals(2, game.levelNumber);
	}

	@Test
	public void runningOutOfInkSavesTheScore() {
		SharedPreferences.Editor editor = preferences().edit();
		// Five saved scores of 500 down to 100 fill the table.
		for (int i = 0; i < 5; i++) {
			editor.putInt("score" + i, 500 - 100 * i).putInt("level" + i, 9);
		}
		editor.commit();
		// In the tutorial, running out of ink returns to the cover and leaves the table unchanged.
		startGame(true);
		game.inkNumber = 1;
		game.inkScore = 300;
		tap(85, 113);
		frames(1);
		assertEquals(Game.STATE_COVER, Game.state);
		assertArrayEquals(new int[] { 500, 400, 300, 200, 100 }, game.scoreArray);

		startGame(false);
		game.inkNumber = 1;
		game.inkScore = 300;
		int cell = 0;
		while (game.inkArray[cell] != null && game.inkArray[cell].getAction() == 0) {
			cell++;
		}
		tap(35 + cell % 6 * 50, 113 + cell / 6 * 50);
		frames(1);
		assertEquals(Game.STATE_SCORE, Game.state);
		// The new 300 enters after the saved 300 and pushes out 100. Its level is recorded as 1.
		assertArrayEquals(new int[] { 500, 400, 300, 300, 200 }, game.scoreArray);
		assertArrayEquals(new int[] { 9, 9, 9, 1, 9 }, game.levelArray);
		// A lower 200 takes the last place, and the table is written back to the preferences.
		game.doScore(200);
		assertEquals(300, preferences().getInt("score3", 0));
		assertEquals(200, preferences().getInt("score4", 0));
	}

	@Test
	public void toolMakesEachDropOneStepBigger() {
		// With two saved tools, a tap at (40,460) hits the left soft key and uses one. The checks
		// expect cell 7 at action 2, cells 0 and 12 at 0, and the saved count down to 1.
		preferences().edit().putInt("tools", 2).commit();
		startGame(true);
		tap(40, 460);
		assertEquals(0, game.inkArray[0].getAction());
		assertEquals(2, game.inkArray[7].getAction());
		assertEquals(0, game.inkArray[12].getAction());
		assertEquals(1, game.toolsNumber);
		assertEquals(1, preferences().getInt("tools", 0));
	}

	@Test
	public void pausingDuringPlayShowsThePauseMenu() {
		startGame(false);
		// The test expects the first frame after pausing the activity to show the pause menu.
		controller.pause();
		frames(1);
		assertEquals(Game.STATE_MENU, Game.state);
		// Down and OK open settings from the pause menu, and back returns to stateLast, the menu.
		key(MyCanvas.KEY_DOWN);
		key(MyCanvas.KEY_OK);
		frames(1);
		key(MyCanvas.KEY_RS);
		assertEquals(Game.STATE_MENU, Game.state);
		// A frame must run before OK, because keys are ignored until the menu's first update.
		frames(1);
		key(MyCanvas.KEY_OK);
		frames(1);
		assertEquals(Game.STATE_STANDARD, Game.state);
		assertTrue(Game.isLogicOn);
	}
}

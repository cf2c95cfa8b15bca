/*
 * Tests screens reached by tapping cover rows at their centres, 170+36*i+18. It checks help text
 * loaded and wrapped from its asset, the music toggle in settings, and saved scores shown in the
 * table.
 */
package com.android.mfsz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.android.engine.tools.Util;

import org.junit.Test;

public class ScreensTest extends GameRun {

	@Test
	public void helpTextComesWrappedFromTheAssetAndScrolls() {
		startToCover();
		// Row 3 opens help, and one frame builds its text.
		tap(160, 170 + 36 * 3 + 18);
		frames(1);
		String[] lines = game.strText[0];
		// Joining the wrapped lines gives back the asset text without its line breaks, and each
		// line fits the text area width.
		assertEquals(Util.readTextFileUnicode("info/info_help.bmt").replace("\n", ""), String.join("", lines));
		for (String line : lines) {
			assertTrue(line, MyCanvas.paint.measureText(line) <= game.textDrawAreaW);
		}
		key(MyCanvas.KEY_DOWN);
		assertEquals(1, game.textLineNumber);
		// Back releases the text and returns to the cover.
		key(MyCanvas.KEY_RS);
		assertNull(game.strText);
		assertEquals(Game.STATE_COVER, Game.state);
	}

	@Test
	public void optionsConfirmTogglesTheMusic() {
		startToCover();
		// Settings has one row, so each OK toggles music and starts or pauses the title player.
		tap(160, 170 + 36 * 2 + 18);
		frames(1);
		key(MyCanvas.KEY_OK);
		assertTrue(game.mo.isMusicOn);
		assertTrue(game.mo.playerMusic.isPlaying());
		key(MyCanvas.KEY_OK);
		assertFalse(game.mo.isMusicOn);
		assertFalse(game.mo.playerMusic.isPlaying());
	}

	@Test
	public void savedScoresLoadAtStartAndShowInTheTable() {
		// Saved scores and levels are loaded at start, before the cover shows.
		SharedPreferences.Editor editor = preferences().edit();
		for (int i = 0; i < 5; i++) {
			editor.putInt("score" + i, 500 - 100 * i).putInt("level" + i, 5 - i);
		}
		editor.commit();
		startToCover();
		assertArrayEquals(new int[] { 500, 400, 300, 200, 100 }, game.scoreArray);
		assertArrayEquals(new int[] { 5, 4, 3, 2, 1 }, game.levelArray);
		tap(160, 170 + 36 * 4 + 18);
		assertEquals(Game.STATE_SCORE, Game.state);
	}
}

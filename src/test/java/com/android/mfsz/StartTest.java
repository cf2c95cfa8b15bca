/*
 * Tests start-up: the logo frames come before the cover, and cover keys and taps choose items. It
 * also checks that PayActivity builds with its layout and data folder.
 */
package com.android.mfsz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.bx.pay.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends GameRun {

	@Test
	public void startShowsTheLogoThenTheCover() {
		start();
		// Eighteen frames still show the logo, and the nineteenth switches to the cover.
		frames(18);
		assertEquals(Game.STATE_LOGO, Game.state);
		frames(1);
		assertEquals(Game.STATE_COVER, Game.state);
	}

	@Test
	public void keysMoveTheCoverCursorAndConfirmEntersTheItem() {
		startToCover();
		// Up from the top wraps to item 6, the last of seven. Key 8 acts as down, so three downs
		// go 0, 1, 2, which is settings.
		key(MyCanvas.KEY_UP);
		assertEquals(6, game.menuIndex);
		key(MyCanvas.KEY_NUM8);
		key(MyCanvas.KEY_DOWN);
		key(MyCanvas.KEY_DOWN);
		assertEquals(2, game.menuIndex);
		key(MyCanvas.KEY_OK);
		assertEquals(Game.STATE_OPTIONS, Game.state);
	}

	@Test
	public void tapOnACoverRowChoosesIt() {
		startToCover();
		// Row 5 is the about item.
		tap(160, 170 + 36 * 5 + 18);
		assertEquals(Game.STATE_ABOUT, Game.state);
	}

	@Test
	public void payActivityStartsWithItsLayout() {
		PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
		assertEquals(1, ((ViewGroup) pay.findViewById(android.R.id.content)).getChildCount());
		assertTrue(pay.getInitDataDir().endsWith("/daoyou"));
	}
}

/*
 * Tests the purchase screen that the test expects right after the first level is cleared with no
 * saved payment. A confirmed purchase sends the SMS, and the reported result either ends the run
 * as a game over or pays and continues play. Both tests start through clearAndConfirm, which
 * grants SEND_SMS, clears the board, confirms, and idles the main looper before reading the last
 * SMS from the shadow.
 */
package com.android.mfsz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.telephony.SmsManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

public class PayTest extends GameRun {

	/** Clears the first level unpaid and confirms the purchase, which the player allows to send. */
	private ShadowSmsManager.TextSmsParams clearAndConfirm() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
		startGame(false);
		clearBoard();
		assertEquals(Game.STATE_PAY_INFO, Game.state);
		// One frame runs the pay state's first update, which sets payState to 0; keys before it
		// are ignored.
		frames(1);
		key(MyCanvas.KEY_OK);
		assertEquals(Game.PAY_STATE_GOING, game.payState);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	@Test
	public void unpaidPurchaseSendsTheSmsAndBackEndsTheGame() throws Exception {
		ShadowSmsManager.TextSmsParams sms = clearAndConfirm();
		assertEquals(Game.DoCode[0], sms.getDestinationAddress());
		assertEquals(Game.DoDest[0], sms.getText());
		// Sending the sent-intent with a failure code stands for the SMS layer. After the looper
		// runs, smsSent reaches the result step without paying.
		sms.getSentIntent().send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Game.PAY_STATE_RESULT, game.payState);
		assertFalse(game.payLevel);
		// Back from the unpaid result is a game over, and the test expects the score first in the
		// table.
		key(MyCanvas.KEY_RS);
		assertEquals(Game.STATE_SCORE, Game.state);
		assertEquals(game.inkScore, game.scoreArray[0]);
	}

	@Test
	public void deliveredSmsPaysAndPlayGoesOn() throws Exception {
		// RESULT_OK pays, and the receiver's saved flag shows up as the paylevel preference.
		clearAndConfirm().getSentIntent().send(Activity.RESULT_OK);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Game.PAY_STATE_RESULT, game.payState);
		assertTrue(preferences().getBoolean("paylevel", false));
		// OK at the result step starts level 1 and returns to play.
		key(MyCanvas.KEY_OK);
		assertEquals(Game.STATE_STANDARD, Game.state);
		assertEquals(1, game.levelNumber);
	}
}

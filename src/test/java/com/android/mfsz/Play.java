package com.android.mfsz;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the game and runs the steps of the system property "steps", e.g.
 * mvn -q test -Dtest=Play -Dsteps="wait 30;shot cover;key 20;key 23"
 * key N: key down and up; tap X Y: a finger-down at device pixels; wait N: N frames;
 * shot NAME: the game screen as target/screens/NAME.png.
 */
public class Play extends GameRun {

	@Test
	public void play() throws Exception {
		// The player allows the purchase SMS when Android asks.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
		start();
		for (String step : System.getProperty("steps", "").split(";")) {
			String[] word = step.trim().split(" +");
			if (word[0].equals("key")) {
				key(Integer.parseInt(word[1]));
			} else if (word[0].equals("tap")) {
				touch(Integer.parseInt(word[1]), Integer.parseInt(word[2]));
			} else if (word[0].equals("wait")) {
				frames(Integer.parseInt(word[1]));
			} else if (word[0].equals("shot")) {
				new File("target/screens").mkdirs();
				try (FileOutputStream out = new FileOutputStream("target/screens/" + word[1] + ".png")) {
					activity.canvas.bufferBm.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
			} else if (!word[0].isEmpty()) {
				throw new IllegalArgumentException("unknown step: " + step);
			}
			System.out.println(step.trim() + ": " + stateName() + ", level " + (game.levelNumber + 1) + ", ink "
					+ game.inkNumber + ", score " + game.inkScore + ", tools " + game.toolsNumber);
		}
	}

	private static String stateName() throws IllegalAccessException {
		for (Field field : Game.class.getFields()) {
			if (field.getName().startsWith("STATE_") && field.getType() == byte.class && field.getByte(null) == Game.state) {
				return field.getName();
			}
		}
		return "state " + Game.state;
	}
}

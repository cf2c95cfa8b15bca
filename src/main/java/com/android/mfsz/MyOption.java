/*
 * Manages two separate audio slots, one for background music and one for sound effects, each
 * backed by a single MediaPlayer. It also stores score tables and purchase flags in the private
 * "RMSALWAYS" preferences file. A slot is filled by voiceCreate, played or paused with voiceStart
 * and voicePause, and freed by voiceRelease. Creation only happens while the slot is empty, so
 * switching tracks needs a release first. Playback is gated by isMusicOn, and saving and loading
 * copy fields of a Game object directly.
 */
package com.android.mfsz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;

public class MyOption {
	/**
	 * Each saveData call takes a fresh editor from sp and keeps it here.
	 */
	SharedPreferences.Editor editor;

	public static final String DATA_ALWAYS = "RMSALWAYS";

	public static final String DATA_GAME = "RMSGAME";

	public static final String DATA_PAY = "RMSPAY";

	public static final byte RMS_DATA_ALWAYS = 1;

	public static final byte RMS_DATA_GAME = 2;

	public static final byte RMS_DATA_PAY = 3;

	public static final byte VOICE_TYPE_MUSIC = 1;

	public static final byte VOICE_TYPE_SOUND = 2;

	public static final byte VOICE_MUSIC_NULL = 0;

	public static final byte VOICE_MUSIC_TITLE = 1;

	public static final byte VOICE_MUSIC_LOGO = 2;

	public static final byte VOICE_SOUND_NULL = 0;

	public static final byte VOICE_SOUND_GAME = 1;

	/**
	 * Records which music track is assigned; voiceRelease resets it to VOICE_MUSIC_NULL.
	 */
	public byte musicType;

	public MediaPlayer playerMusic;

	public byte soundType;

	public MediaPlayer playerSound;

	public boolean isMusicOn;

	public MyOption() {
		// Reads the static context, so the activity must set _Project.mContext before this runs.
		// Every data type shares this one preferences file.
		sp = _Project.mContext.getSharedPreferences(DATA_ALWAYS, Context.MODE_PRIVATE);
	}

	public void voiceCreate(byte voiceType, byte fileType, int musicid,
			boolean loop) {
		switch (voiceType) {
		case VOICE_TYPE_MUSIC:
			// The type is recorded even when a player already exists and the new resource id is
			// ignored, so musicType can name a track other than the one loaded.
			musicType = fileType;
			try {
				if (playerMusic == null) {
					// MediaPlayer.create returns null on failure; the following setLooping then
					// throws and is caught, and the slot stays null.
					playerMusic = MediaPlayer.create(_Project.mContext, musicid);
					playerMusic.setLooping(loop);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		case VOICE_TYPE_SOUND:
			soundType = fileType;
			try {
				if (playerSound == null) {
					playerSound = MediaPlayer.create(_Project.mContext, musicid);
					playerSound.setLooping(loop);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		}
	}

	public void voiceStart(byte type) {
		switch (type) {
		case VOICE_TYPE_MUSIC:
			// Both slots check isMusicOn, so sound effects are also silent whenever music is off.
			if (isMusicOn && playerMusic != null) {
				playerMusic.start();
			}
			break;
		case VOICE_TYPE_SOUND:
			if (isMusicOn && playerSound != null) {
				playerSound.start();
			}
			break;
		}
	}

	public void voicePause(byte type) {
		try {
			switch (type) {
			case VOICE_TYPE_MUSIC:
				if (playerMusic != null) {
					playerMusic.pause();
				}
				break;
			case VOICE_TYPE_SOUND:
				if (playerSound != null) {
					playerSound.pause();
				}
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void voiceRelease(byte type) {
		switch (type) {
		case VOICE_TYPE_MUSIC:
			if (playerMusic != null) {
				playerMusic.release();
				// Nulling the field lets the next voiceCreate build a new player for a different
				// resource.
				playerMusic = null;
			}
			musicType = VOICE_MUSIC_NULL;
			break;
		case VOICE_TYPE_SOUND:
			if (playerSound != null) {
				playerSound.release();
				playerSound = null;
			}
			soundType = VOICE_SOUND_NULL;
			break;
		}
	}

	public SharedPreferences sp;

	public void saveData(byte dataType, Game game) {
		switch (dataType) {
		case RMS_DATA_ALWAYS:
			editor = sp.edit();
			// Writes ten keys, score0 to score4 and level0 to level4, so both Game arrays need at
			// least five entries.
			for (int i = 0; i < 5; i++) {
				editor.putInt("score" + i, game.scoreArray[i]);
				editor.putInt("level" + i, game.levelArray[i]);
			}
			// commit writes synchronously before returning. Any other data type, such as
			// RMS_DATA_GAME, matches no case and writes nothing.
			editor.commit();
			break;
		case RMS_DATA_PAY:
			editor = sp.edit();
			editor.putBoolean("paylevel", game.payLevel);
			editor.putBoolean("paystart", game.payStart);
			editor.putBoolean("paydouble", game.payDouble);
			editor.putInt("tools", game.toolsNumber);
			editor.commit();
			break;
		}
	}

	public void loadData(byte dataType, Game game) {
		switch (dataType) {
		case RMS_DATA_ALWAYS:
			for (int i = 0; i < 5; i++) {
				// Missing keys read as 0, and missing flags below read as false, so a first run
				// starts from a blank table.
				game.scoreArray[i] = sp.getInt("score" + i, 0);
				game.levelArray[i] = sp.getInt("level" + i, 0);
			}
			break;
		case RMS_DATA_PAY:
			game.payLevel = sp.getBoolean("paylevel", false);
			game.payStart = sp.getBoolean("paystart", false);
			game.payDouble = sp.getBoolean("paydouble", false);
			game.toolsNumber = sp.getInt("tools", 0);
			break;
		}
	}

	public void openWap(String url) {
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);

		// Hands the URL to whatever activity handles ACTION_VIEW, then ends the whole process
		// through gameExit.
		_Project.instance.startActivity(it);
		_Project.instance.gameExit();
	}

}

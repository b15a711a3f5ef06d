package com.milavo.taobao.utils;

import android.content.Context;
import android.media.MediaPlayer;

public final class SoundManager {

	static final Object lock = new Object();

	static MediaPlayer player = null;

	/** Plays the notification sound on a thread of its own. */
	public static void play(Context context) {
		new Thread(new SoundPlayTask(context)).start();
	}
}

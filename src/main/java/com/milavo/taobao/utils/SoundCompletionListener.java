/*
 * Releases a finished media player and, under SoundManager.lock, clears SoundManager.player if
 * that is the player that finished.
 */
package com.milavo.taobao.utils;

import android.media.MediaPlayer;

final class SoundCompletionListener implements MediaPlayer.OnCompletionListener {

	final SoundPlayTask task;

	SoundCompletionListener(SoundPlayTask task) {
		this.task = task;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		synchronized (SoundManager.lock) {
			mp.release();
			// A newer player stored in the meantime is left in place.
			if (SoundManager.player == mp) {
				SoundManager.player = null;
			}
		}
	}
}

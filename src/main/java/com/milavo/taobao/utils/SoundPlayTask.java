package com.milavo.taobao.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.milavo.mjzl.R;

/**
 * Task which handles playing a single sound using the MediaPlayer API.
 */
final class SoundPlayTask implements Runnable {
    /** Identifier of sound to play */
    private final int soundId;
    /** Application Context used to access MediaPlayer */
    private final Context context;

    /**
     * Creates a new instance.
     * @param context Application Context used to access MediaPlayer
     */
    SoundPlayTask(Context context) {
        // soundId is always 1, so run() only ever takes the case 1 branch.
        soundId = 1;
        this.context = context;
    }

    /** {@inheritDoc} */
    @Override
    public final void run() {
            // look up the raw resource for the sound id
            int resource = 0;
            // Any other id leaves resource at 0, which skips creating a new player.
            switch (soundId) {
            case 1:
                resource = R.raw.systemmessage;//音效文件
                break;
            }
            // close previous sound player
            synchronized (SoundManager.lock) {
                if (SoundManager.player != null) {
                    SoundManager.player.release();
                }
            }

            // actually load the sound
            if (resource > 0) {
                synchronized (SoundManager.lock) {
                    // MediaPlayer.create returns null when the sound cannot be prepared, which is
                    // why every later use checks for null.
                    SoundManager.player = MediaPlayer.create(context,
                            R.raw.systemmessage);

                    // free the sound locally when done

                    if (SoundManager.player != null) {
                        // The listener is attached in the same lock as the assignment, so other
                        // code using the lock never sees the new player without it.
                        SoundManager.player
                                .setOnCompletionListener(new SoundCompletionListener(
                                        this));
                    }
                }
            }

            // play
            synchronized (SoundManager.lock) {
                // Checked again because the lock is released between blocks, and another thread
                // may have replaced the player in between.
                if (SoundManager.player != null) {
                    SoundManager.player.start();
                }
            }
        }
}

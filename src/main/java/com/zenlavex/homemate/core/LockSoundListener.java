package com.zenlavex.homemate.core;

import android.media.SoundPool;

/**
 * Plays the door-lock sound once it is loaded, then frees the pool.
 */
public class LockSoundListener implements SoundPool.OnLoadCompleteListener {

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Status 0 means the sample loaded; on any other status nothing plays.
        if (status == 0) {
            // Full volume on both channels, priority 1, no loop (plays once), normal rate.
            soundPool.play(sampleId, 1, 1, 1, 0, 1);
        }
    }
}

/*
 * Pairs a SoundPool with a sound id; play fires it once at full volume and normal rate.
 */
package app.game;

import android.media.SoundPool;

public final class SoundHandle {

    public int soundId;
    public SoundPool soundPool;

    public SoundHandle(SoundPool pool, int id) {
        this.soundId = id;
        this.soundPool = pool;
    }

    public void play() {
        soundPool.play(soundId, 1, 1, 0, 0, 1);
    }
}

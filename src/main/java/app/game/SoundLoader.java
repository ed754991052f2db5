package app.game;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.obralin.gameframework.impl.GameActivity;

import java.io.IOException;

// the following class is used to load audio resources
public final class SoundLoader {
  // sound pool that plays the loaded sounds
  private SoundPool soundPool;

  // we need the asset manager to get the music/sound descriptors
  private AssetManager assets;

  public SoundLoader(GameActivity activity) {
    // set the volume controls for the activity to sync with these streams
    activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    this.assets = activity.getAssets();
    // At most 20 sounds play at once on the music stream; the last argument is the quality
    // setting, 0.
    this.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
  }

  // Loads a music track from the assets folder
  public final MusicPlayer loadMusic(String fileName) {
    try {
      AssetFileDescriptor afd = assets.openFd(fileName);
      return new MusicPlayer(afd);
    } catch (IOException e) {
      throw new RuntimeException("Could not load music '" + fileName + "'");
    }
  }

  public final SoundHandle loadSound(String fileName) {
    try {
      AssetFileDescriptor afd = assets.openFd(fileName);
      int soundId = soundPool.load(afd, 0);
      // The pool keeps its own copy of the descriptor.
      afd.close();
      return new SoundHandle(soundPool, soundId);
    } catch (Exception e) {
      throw new RuntimeException("Could not load Sound '" + fileName + "'");
    }
  }

}

package app.game;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one music track from the assets. After stop() the player is prepared again on the next
 * play().
 */
public final class MusicPlayer {
	public final MediaPlayer player = new MediaPlayer();
	public boolean prepared;

	public MusicPlayer(AssetFileDescriptor descriptor) throws IOException {
		player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
	}

	public void play() {
		if (player.isPlaying()) {
			return;
		}
		try {
			synchronized (this) {
				if (!prepared) {
					player.prepare();
					prepared = true;
				}
			}
			player.start();
		} catch (IOException e) {
			throw new RuntimeException("Could not play music", e);
		}
	}

	public void stop() {
		player.stop();
		synchronized (this) {
			prepared = false;
		}
	}
}

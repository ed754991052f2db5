/*
 * Plays a splash video from a raw resource, centered on screen, then opens MainActivity when
 * playback completes. The video is prepared in onCreate but started in onResume.
 */
package com.obralin.bubblespinner;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.VideoView;

public class SplashActivity extends Activity {
	private VideoView videoView;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Activity splash = this;
		RelativeLayout layout = new RelativeLayout(this);
		videoView = new VideoView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(videoView, params);
		setContentView(layout);

		// raw resource id of the splash video
		Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splash);
		videoView.setVideoURI(uri);
		videoView.requestFocus();

		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			/**
			 * This method is called after splash finishes.
			 */
			@Override
			public void onCompletion(MediaPlayer mp) {
				splash.startActivity(new Intent(splash, MainActivity.class));
				// Finishing removes the splash from the back stack, so pressing back in
				// MainActivity does not return to it.
				splash.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Called on every resume, so playback also restarts after the activity returns to the
		// foreground.
		videoView.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}

/*
 * Plays the url from the "extraData" extra in a VideoView with standard media controls; on any
 * playback error it shows a play failed toast and closes.
 */
package com.dralerex.rinatv.naap;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.dralerex.rinatv.R;

/**
 * Plays the stream of a channel, given as the extra "extraData"
 */
public class VideoPlayer extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video);
		VideoView videoView = (VideoView) findViewById(R.id.vid);
		videoView.setMediaController(new MediaController(this));
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(VideoPlayer.this, R.string.play_failed, Toast.LENGTH_LONG).show();
				finish();
				// Returning true marks the error handled, so the VideoView shows no default error
				// dialog of its own.
				return true;
			}
		});
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("extraData")));
		videoView.requestFocus();
		// Calling start right after setVideoURI only queues playback until the stream is prepared.
		videoView.start();
	}
}

/*
 * Full-screen player for a video whose URI string arrives in the "strings" extra, with a
 * MediaController for play, pause and seeking; playback pauses when the screen leaves the
 * foreground.
 */
package com.ixralia.qinxin;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.ixralia.qinxin.common.BaseActivity;

public class FullVideoPlay extends BaseActivity {

	private VideoView videoView;
	MediaController mediaController;
	Uri uri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullvideoplay);
		
		// Uri.parse needs a non-null string, so callers must pass the strings extra.
		uri = Uri.parse(getIntent().getStringExtra("strings"));
		videoView = (VideoView) findViewById(R.id.video_view);
		mediaController = new MediaController(ctx);
		videoView.setMediaController(mediaController);
		videoView.setVideoURI(uri);
		mediaController.setMediaPlayer(videoView);
		videoView.requestFocus();
		videoView.start();

		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(ctx, "Error！", Toast.LENGTH_SHORT).show();
				// Returning false leaves the error unhandled, so after the toast VideoView goes on
				// with its own error handling.
				return false;
			}
		});

	}

	@Override
	protected void onPause() {
		videoView.pause();
		System.gc();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

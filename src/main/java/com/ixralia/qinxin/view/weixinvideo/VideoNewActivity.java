/*
 * A screen with no layout of its own that starts video capture when created and passes the result
 * on. The output path is fixed in onCreate and kept in a field, because the result intent is never
 * read.
 */
package com.ixralia.qinxin.view.weixinvideo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.ixralia.qinxin.FaVideo;
import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.util.FileUtils;

import java.io.File;

/**
 * Records a short clip with the device's video capture into the video folder, then hands its
 * "path" to FaVideo to be posted. It closes when the capture returns.
 */
public class VideoNewActivity extends BaseActivity {
	private static final int VIDEO_CAPTURE = 0;
	private String path = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Named by the current time in milliseconds, so each recording gets a new file.
		File videoFile = new File(new FileUtils(ctx).getVideoFilePath(), System.currentTimeMillis() + ".mp4");
		path = videoFile.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(videoFile));
		// Quality 1 is the high setting, and the duration limit is in seconds.
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
		startActivityForResult(intent, VIDEO_CAPTURE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a recorded file is handed on; a cancelled capture just closes.
		if (requestCode == VIDEO_CAPTURE && resultCode == RESULT_OK && new File(path).exists()) {
			Intent intent = new Intent(ctx, FaVideo.class);
			intent.putExtra("path", path);
			startMyActivity(ctx, intent);
		}
		// Finishes in every case, so going back from FaVideo does not return here.
		finish();
	}
}

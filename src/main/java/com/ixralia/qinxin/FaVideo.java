/*
 * Records a short clip with the system camera, or plays one whose path arrives in the intent, then
 * posts it with a text message to the server. onCreate must call findView first, because the
 * capture branch needs fileUtils and the play branch adds to imgs, and both are created there. The
 * clip's path is kept in path and, once the file is known to exist, in imgs, which is the file
 * list the upload sends. The upload reports back through handler: message 0 only shows its text,
 * while message 1 shows it and closes the screen.
 */
package com.ixralia.qinxin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.VideoView;

import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.util.FileUtils;
import com.ixralia.qinxin.util.LogUtil;
import com.ixralia.qinxin.util.upload.HttpMultipartPost;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FaVideo extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code that onActivityResult matches to recognise the camera's result.
	 */
	private static final int VIDEO_CAPTURE = 0;

	private EditText editText = null;
	private VideoView videoView = null;
	String path = "";
	private HttpMultipartPost httpMultipartPost = null;
	private Map<String, String> paramMap = null;
	private ArrayList<String> imgs = null;
	private FileUtils fileUtils = null;
	private String type = "0";

	/**
	 * Messages come from HttpMultipartPost; toString is called on msg.obj in both cases, so it
	 * must not be null.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				LogUtil.ToastShow(ctx, msg.obj.toString());
				break;
			case 1:
				LogUtil.ToastShow(ctx, msg.obj.toString());
				FaVideo.this.finish();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favideo);
		findView();

		if (getIntent().hasExtra("type")) {
			// The name is the current time in milliseconds plus .mp4, for example
			// 1234567890123.mp4, so each capture gets its own file.
			String fileName = new StringBuilder(String.valueOf(new Date()
					.getTime())).append(".mp4").toString();
			File videoFile = new File(fileUtils.getVideoFilePath(), fileName);
			Uri videoUri = Uri.fromFile(videoFile);
			path = videoFile.getAbsolutePath();
			Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri); // set the video
																// file name
			intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1024L * 1024 * 5); // set the
																	// size limit
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1); // set the video
																// image quality
																// to high
			intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
			// The limits set above are 5 × 1024 × 1024 = 5,242,880 bytes and 15 seconds. The
			// camera writes straight into videoFile, so path already points at the result.
			startActivityForResult(intent, VIDEO_CAPTURE);
		} else {
			// Without the type extra, the caller must supply path. It goes into imgs at once, so
			// Send works without recording.
			path = getIntent().getStringExtra("path");
			imgs.add(path);
			toplay(path);
		}
	}

	private void findView() {
		setTopBack();
		setTopTitle("视频");
		setTopRightTitle("发送").setOnClickListener(this);
		editText = (EditText) findViewById(R.id.favideo_ed);
		videoView = (VideoView) findViewById(R.id.favideo_video);

		imgs = new ArrayList<String>();
		fileUtils = new FileUtils(ctx);
		paramMap = new HashMap<String, String>();

		// Loops playback: when the clip ends, it rewinds to the start and plays again.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				videoView.seekTo(0);
				videoView.start();
			}
		});
	}

	private void toplay(String path) {
		videoView.setVideoURI(Uri.parse(path));
		videoView.requestFocus();
		videoView.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_setting:
			// A capture that was cancelled or failed leaves no clip to send.
			if (imgs.isEmpty()) {
				LogUtil.ToastShow(ctx, "还没录制视频！");
				break;
			}
			// The form fields are filled on every send, and paramMap is reused, so each put
			// overwrites the value left by the previous send.
			hideInputIME(v);
			paramMap.put("userid", SzApplication.getInstance().getUserBean()
					.getUserid());
			paramMap.put("isvedio", "1");
			paramMap.put("isimage", "0");
			paramMap.put("message", editText.getText().toString());
			if (SzApplication.getInstance().getTencentLocation() != null)
				paramMap.put("location", "");
			else
				paramMap.put("location", "");
			paramMap.put("thubmpath", "");

			httpMultipartPost = new HttpMultipartPost(ctx,
					Constant.URL_FaShuoShuo, paramMap, imgs, false, handler);
			httpMultipartPost.execute();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == VIDEO_CAPTURE && resultCode == RESULT_OK) {
			// A clip is queued and played only if its file really exists. Otherwise imgs stays
			// empty and Send refuses to upload.
			if (new File(path).exists()) {
				imgs.add(path);
				toplay(path);
			}
		}
	}

}

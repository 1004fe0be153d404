/*
 * Loads the picture once, downsampled, and keeps it in bitmap. The display and the save both cut
 * the centre square from the current bitmap through crop(). A turn rotates the whole bitmap, not
 * the shown square, so the square is cut again after each turn and no part of the picture is lost
 * across turns. The listeners are set only after a good decode, so onClick always finds a bitmap.
 */
package com.ixralia.qinxin.cropimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.ixralia.qinxin.R;
import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.util.FileUtils;
import com.ixralia.qinxin.util.LogUtil;

import java.io.File;

/**
 * Crops the picture at the "path" extra to its centre square, which the screen shows, after the
 * turns the user asks for. Save writes the square as a JPEG file and returns its path as "path"
 * with RESULT_OK.
 */
public class CropImageActivity extends BaseActivity implements OnClickListener {
	private ImageView image;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_gl_modify_avatar);
		image = (ImageView) findViewById(R.id.info_gl_modify_avatar_image);
		// A large photo is read at a half, a third... of its size, about 1024 pixels at most.
		String path = getIntent().getStringExtra("path");
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only reads the size into outWidth and outHeight, without allocating
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Example: a 4000 by 3000 picture gives 4000 / 1024 = 3. An 800-pixel picture gives 0,
		// which is raised to 1 so the picture loads at full size.
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(path, options);
		// A missing or unreadable file ends here, before any listener is set.
		if (bitmap == null) {
			LogUtil.ToastShow(ctx, "获取图片失败！");
			finish();
			return;
		}
		image.setImageBitmap(crop());
		findViewById(R.id.info_gl_modify_avatar_rotate_left).setOnClickListener(this);
		findViewById(R.id.info_gl_modify_avatar_rotate_right).setOnClickListener(this);
		findViewById(R.id.info_gl_modify_avatar_cancel).setOnClickListener(this);
		findViewById(R.id.info_gl_modify_avatar_save).setOnClickListener(this);
	}

	private Bitmap crop() {
		// Example: a 1200 by 900 bitmap gives a 900 square that starts at x 150, y 0.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
	}

	private void rotate(float degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// A 90-degree turn swaps width and height, so the next crop takes its offset on the other
		// axis.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		image.setImageBitmap(crop());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.info_gl_modify_avatar_rotate_left:
			rotate(-90);
			break;
		case R.id.info_gl_modify_avatar_rotate_right:
			rotate(90);
			break;
		case R.id.info_gl_modify_avatar_save:
			File dir = new FileUtils(ctx).getCarmerFilePath();
			// A millisecond timestamp names the file, so each save writes a new file.
			String fileName = System.currentTimeMillis() + ".jpg";
			FileUtils.savaBitmap(dir, fileName, crop());
			setResult(RESULT_OK, new Intent().putExtra("path", new File(dir, fileName).getAbsolutePath()));
			finish();
			break;
		case R.id.info_gl_modify_avatar_cancel:
			finish();
			break;
		}
	}
}

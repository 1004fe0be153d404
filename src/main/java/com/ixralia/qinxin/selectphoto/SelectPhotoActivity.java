/*
 * Lists the device's pictures in a grid and lets the user pick some. onCreate reads file paths
 * from MediaStore into paths and builds a PhotoAdapter over them. A tap toggles a path in selected
 * and redraws the grid, and getView shows the selected or unselected mark from that list. OK hands
 * selected back to the caller, and both buttons finish the activity.
 */
package com.ixralia.qinxin.selectphoto;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixralia.qinxin.R;
import com.ixralia.qinxin.adapter.MyBaseAdapter;
import com.ixralia.qinxin.adapter.ViewHolder;
import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.Constant_DisPlayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Picks pictures stored on the device, newest first, as the media store lists them. A tap selects
 * or unselects one; OK returns the selected files' absolute paths, in the order chosen, as "imgs"
 * with RESULT_OK.
 */
public class SelectPhotoActivity extends BaseActivity implements OnClickListener {
	private ArrayList<String> paths = new ArrayList<String>();
	private ArrayList<String> selected = new ArrayList<String>();
	private PhotoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectphotoactivity);
		// Only the DATA column, the file path, is read; sorting is by DATE_MODIFIED in descending
		// order.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaColumns.DATA }, null, null, MediaColumns.DATE_MODIFIED + " desc");
		// A null cursor leaves paths empty, so the grid is empty and the count shows 0.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
		((TextView) findViewById(R.id.id_total_count)).setText("共" + paths.size() + "张");
		GridView gridView = (GridView) findViewById(R.id.id_gridView);
		adapter = new PhotoAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = paths.get((int) id);
				// remove returns false when the path wasn't selected, and only then is it added.
				// Tapping A, B, A, A therefore ends with [B, A].
				if (!selected.remove(path)) {
					selected.add(path);
				}
				// Redrawing all cells updates the selection mark of the tapped one.
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.weixin_cancel).setOnClickListener(this);
		findViewById(R.id.weixin_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Cancel finishes without setResult, so the caller receives RESULT_CANCELED and no "imgs".
		if (v.getId() == R.id.weixin_ok) {
			setResult(RESULT_OK, new Intent().putStringArrayListExtra("imgs", selected));
		}
		finish();
	}

	private class PhotoAdapter extends MyBaseAdapter<String> {
		/**
		 * The same drawable is used for the loading, empty and failure images.
		 */
		private DisplayImageOptions options = Constant_DisPlayImageOptions.getDefaultOption(R.drawable.default_img,
				R.drawable.default_img, R.drawable.default_img, false);

		PhotoAdapter() {
			super(SelectPhotoActivity.this, paths);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell gets both its image and its mark set on every call, so it never
			// shows another path's state.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.selectphoto_grid_item, parent, false);
			}
			String path = beans.get(position);
			ImageLoader.getInstance().displayImage("file://" + path,
					(ImageView) ViewHolder.get(convertView, R.id.id_item_image), options);
			((ImageView) ViewHolder.get(convertView, R.id.id_item_select)).setImageResource(
					selected.contains(path) ? R.drawable.pictures_selected : R.drawable.picture_unselected);
			return convertView;
		}
	}
}

/*
 * Shows a full-screen pager over the image URIs passed as the "strings" extra, starting at
 * "index", with a page caption built from the current position plus one and the list size. When
 * the "type" extra is "hasdelte", the top bar is shown and the delete action removes the current
 * image from this list and from FaShuoShuo.imgs and imgspath at the same position, so those three
 * lists must stay aligned by index. In the default "nodel" mode the top bar is hidden and tapping
 * an image closes the screen. TouchImageAdapter holds the same list object, so any removal changes
 * what it reports.
 */
package com.ixralia.qinxin;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.Constant_DisPlayImageOptions;
import com.ixralia.qinxin.view.ExtendedViewPager;
import com.ixralia.qinxin.view.ZoomImage;

import java.util.ArrayList;

public class ViewPagerExampleActivity extends BaseActivity {
	 
	private   ArrayList<String> images = null;
	private int index = 0;
	private TextView textView = null;
	private ExtendedViewPager mViewPager = null;
	private TouchImageAdapter adapter = null;
	private String type = "nodel";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager_example);
		images = getIntent().getStringArrayListExtra("strings");
		index = getIntent().getIntExtra("index", 0);
		if(getIntent().hasExtra("type")){
			type =getIntent().getStringExtra("type");
		}
		if(type.equals("hasdelte")){
			setTopBack();
			setTopTitle("");
			// In delete mode the last entry of the passed list is dropped before display, unless
			// it is the only one.
			if(images.size()>1){
				images.remove(images.size()-1);
			}
		}else{
			findViewById(R.id.toplayout).setVisibility(View.GONE);
		}
		textView = (TextView) findViewById(R.id.moviepic);
		mViewPager = (ExtendedViewPager) findViewById(R.id.view_pager);
		adapter = new TouchImageAdapter(images);
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(index);
	 
		setTopRightTitle("删除").setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(images.size()>1){
					// Example: deleting page 2 of 3 removes index 1 from all three lists, moves to
					// position 0 and sets the caption from page 1 of 2. Deleting the first page
					// asks for item -1, which ViewPager clamps to the first page.
					int position =  mViewPager.getCurrentItem();
					images.remove(position);
					FaShuoShuo.imgs.remove(position);
					FaShuoShuo.imgspath.remove(position);
					// The adapter is set again because PagerAdapter's default getItemPosition
					// keeps existing pages, so notifyDataSetChanged alone would leave the deleted
					// page on screen.
					mViewPager.setAdapter(adapter);
					mViewPager.setCurrentItem(position-1);
					adapter.notifyDataSetChanged();
					CharSequence text = getString(R.string.moviepic, mViewPager.getCurrentItem() + 1,
							images.size());
					textView.setText(text);
				}else{
					// With one image left, only FaShuoShuo's lists lose the entry; the local list
					// keeps it and the screen closes.
					FaShuoShuo.imgs.remove(mViewPager.getCurrentItem());
					FaShuoShuo.imgspath.remove(mViewPager.getCurrentItem());
					mViewPager.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					finish();
				}
	 			 
			}
		});
		CharSequence text = getString(R.string.moviepic, index + 1,
				images.size());
		textView.setText(text);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
				 
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				 
				
			}

			@Override
			public void onPageSelected(int position) {
				// The caption follows every page selection, using the list size at that moment so
				// it stays correct after deletions.
				CharSequence text = getString(R.string.moviepic,
						position + 1, images.size());
				textView.setText(text);
				 
				
			}
		});
	}

	class TouchImageAdapter extends PagerAdapter {
		 ArrayList<String> mimages;
		
		public TouchImageAdapter(ArrayList<String> images) {
			this.mimages = images;
			 
		}

		@Override
		public int getCount() {
			return mimages.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// Each page is a new ZoomImage that fills the container. Because the view itself is
			// returned, isViewFromObject can match by identity and destroyItem can remove it
			// directly.
			ZoomImage img = new ZoomImage(container.getContext());
			ImageLoader.getInstance().displayImage(mimages.get(position),img, Constant_DisPlayImageOptions.getDefaultOption(R.drawable.ic_empty,
					R.drawable.ic_empty, R.drawable.ic_empty,
					false));
			container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(type.equals("nodel")){
						finish();
					}
					
				}
			});
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

}

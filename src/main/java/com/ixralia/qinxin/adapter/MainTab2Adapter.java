/*
 * Binds each UserBean to a maintab2_item row: a name, a distance, a per-minute price, an age badge
 * styled by the sex flag, one of two text fields, and an avatar loaded through ImageLoader with
 * options built once in the constructor. Two flags set through setType and setIsShowOnlineType
 * change how getView renders every row: type picks content over signature and allows the unread
 * dot, and isShowOnlinetype allows dimming. The flags are only read inside getView, so rows
 * already drawn keep their old look until getView runs for them again.
 */
package com.ixralia.qinxin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixralia.qinxin.R;
import com.ixralia.qinxin.bean.UserBean;
import com.ixralia.qinxin.common.Constant_DisPlayImageOptions;

import java.util.ArrayList;

public class MainTab2Adapter extends MyBaseAdapter<UserBean> {
	/**
	 * When true, rows show getContent and may show the mes_dian dot; when false, rows show
	 * getUserSignature and the dot is always hidden.
	 */
	private boolean type = false;
	/**
	 * When true, avatars of beans whose getIsOnline is "0" are drawn at 40% opacity; when false,
	 * every avatar is fully opaque.
	 */
	private boolean isShowOnlinetype = false;
	private DisplayImageOptions options;

	public MainTab2Adapter(Context context, ArrayList<UserBean> beans) {
		super(context, beans);
		// The same default_headicon drawable fills all three drawable arguments, so each
		// placeholder state shows that one icon.
		options = Constant_DisPlayImageOptions.getDefaultOption(
				R.drawable.default_headicon, R.drawable.default_headicon,
				R.drawable.default_headicon, true);
	}

	public void setType(boolean type) {
		this.type = type;
	}
	public void setIsShowOnlineType(boolean isShowOnlinetype) {
		this.isShowOnlinetype = isShowOnlinetype;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when there is nothing to recycle, so each branch below sets
		// both states of what it touches (visibility, alpha, background); a reused row otherwise
		// keeps what an earlier position set.
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.maintab2_item, parent,
					false);
		ImageView img = (ImageView) ViewHolder.get(convertView, R.id.mes_img);
		TextView mes_dian = (TextView) ViewHolder.get(convertView,
				R.id.mes_dian);
		TextView name = (TextView) ViewHolder.get(convertView, R.id.mes_name);
		TextView mes_line = (TextView) ViewHolder.get(convertView,
				R.id.mes_line);
		TextView distance = (TextView) ViewHolder.get(convertView,
				R.id.mes_distance);
		TextView price = (TextView) ViewHolder.get(convertView, R.id.mes_pri);
		TextView content = (TextView) ViewHolder.get(convertView,
				R.id.mes_content);
		TextView age = (TextView) ViewHolder.get(convertView, R.id.mes_age);
		// A non-empty remark replaces the username. getRemark must not return null, since isEmpty
		// is called on it.
		if (beans.get(position).getRemark().isEmpty()) {
			name.setText(beans.get(position).getUsername());
		} else {
			name.setText(beans.get(position).getRemark());
		}
		distance.setText(beans.get(position).getLength());
		// The raw getUserPrice value is followed by a fixed per-minute suffix, so "5" is shown as
		// "5元/分钟".
		price.setText(beans.get(position).getUserPrice() + "元/分钟");
		if (type) {
			content.setText(beans.get(position).getContent());
		} else {
			content.setText(beans.get(position).getUserSignature());
		}
		// The dot needs both conditions: type true and getIsToUserRead exactly "0". Any other
		// value, including an empty string, hides it.
		if (type&& beans.get(position).getIsToUserRead().equals("0")) {
			mes_dian.setVisibility(View.VISIBLE);
		} else {
			mes_dian.setVisibility(View.GONE);
		}
		// An empty length hides mes_line, while distance above is still set to that empty text.
		if (beans.get(position).getLength().equals("")) {
			mes_line.setVisibility(View.GONE);
		} else {
			mes_line.setVisibility(View.VISIBLE);
		}
		age.setText(beans.get(position).getUserage());
		// Only an exact "0" selects button_redbg with sex_nvicon on the left; any other value
		// falls to button_bulebg with sex_nanicon.
		if (beans.get(position).getUsersex().equals("0")) {
			age.setBackgroundResource(R.drawable.button_redbg);
			age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sex_nvicon,
					0, 0, 0);
		} else {
			age.setBackgroundResource(R.drawable.button_bulebg);
			age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sex_nanicon,
					0, 0, 0);
		}

		// The alpha is reset to 1.0 in the other branch because a recycled ImageView would
		// otherwise stay dimmed.
		if (isShowOnlinetype&&beans.get(position).getIsOnline().equals("0")) {
			img.setAlpha(0.4f);
		} else {
			img.setAlpha(1.0f);
		}
		

		ImageLoader.getInstance().displayImage(beans.get(position).getUserimg(), img, options);
		return convertView;
	}
}

/*
 * Adds two gestures to ListView, both shown through extra header and footer rows. A refresh starts
 * from touch handling at the top of the list. A load-more starts from a footer tap or, if
 * auto-load is on, from the scroll listener. Each calls its listener once and stays busy until its
 * completion method is called, and a load-more never starts during a refresh. The list is its own
 * scroll listener, so an outside setOnScrollListener replaces it and stops both auto-load and
 * onMyScroll.
 */
package com.ixralia.qinxin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixralia.qinxin.R;
import com.ixralia.qinxin.util.DateUtil;

/**
 * List with pull-to-refresh and load-more. The pull header and the load footer are header and
 * footer rows, so they report id -1. Pulling the list down from its top past the header's height
 * and letting go refreshes. A tap on the footer's load_more text loads more, and with auto-load
 * so does a scroll that stops at the end. Each completion call is safe when nothing runs.
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/** Gets the indexes in the adapter's data of the first and last rows on screen. */
	public interface onMyScrollListener {
		void onMyScroll(int mFirstItemIndex, int mLastItemIndex);
	}

	/** Finger travel per pixel of header shown. */
	private static final int RATIO = 2;

	private View headView;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private ProgressBar headProgressBar;
	private int headHeight;
	private TextView loadMoreView;
	private ProgressBar footProgressBar;

	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;
	private onMyScrollListener myScrollListener;
	private boolean canLoadMore;
	private boolean autoLoadMore;
	private boolean refreshing;
	private boolean loading;
	/**
	 * -1 means the pull has no start point yet, as when the header row is off screen.
	 */
	private float startY = -1;
	/**
	 * The number of header pixels pulled, kept from MOVE until UP.
	 */
	private int pullOffset;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		headView = inflater.inflate(R.layout.refresh_head, this, false);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		headProgressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		// Measured unconstrained before layout, so that its natural height is known and can be
		// used to hide it.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headHeight = headView.getMeasuredHeight();
		// A negative top padding as tall as the header pushes it out of view.
		setHeadPadding(-headHeight);
		addHeaderView(headView, null, false);

		View footView = inflater.inflate(R.layout.refresh_footer, this, false);
		loadMoreView = (TextView) footView.findViewById(R.id.load_more);
		footProgressBar = (ProgressBar) footView.findViewById(R.id.pull_to_refresh_progress);
		loadMoreView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footView, null, false);
		// The footer starts hidden; only setOnLoadListener or setCanLoadMore(true) shows it.
		setCanLoadMore(false);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	/** Giving the list a load listener turns load-more on. */
	public void setOnLoadListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
		setCanLoadMore(true);
	}

	public void setOnMyScroll(onMyScrollListener listener) {
		myScrollListener = listener;
	}

	/** Shows or hides the load-more footer. */
	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		loadMoreView.setVisibility(canLoadMore ? VISIBLE : GONE);
		if (!canLoadMore) {
			footProgressBar.setVisibility(GONE);
		}
	}

	/** Loads more when a scroll stops at the end of the list. */
	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	public void onRefreshComplete() {
		// Only a refresh that actually ran stamps the update time; the reset below happens either
		// way.
		if (refreshing) {
			lastUpdatedTextView.setText(getContext().getString(R.string.p2refresh_refresh_lasttime)
					+ DateUtil.getCurrentTime());
			lastUpdatedTextView.setVisibility(VISIBLE);
		}
		refreshing = false;
		headProgressBar.setVisibility(GONE);
		tipsTextView.setText(R.string.p2refresh_pull_to_refresh);
		setHeadPadding(-headHeight);
	}

	public void onLoadMoreComplete() {
		loading = false;
		footProgressBar.setVisibility(GONE);
		loadMoreView.setText(R.string.p2refresh_end_click_load_more);
	}

	private void startRefresh() {
		refreshing = true;
		setHeadPadding(0);
		headProgressBar.setVisibility(VISIBLE);
		tipsTextView.setText(R.string.p2refresh_doing_head_refresh);
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// These guards stop a load from starting twice, during a refresh, while load-more is off,
		// or with no listener to call.
		if (!canLoadMore || loading || refreshing || loadMoreListener == null) {
			return;
		}
		loading = true;
		footProgressBar.setVisibility(VISIBLE);
		loadMoreView.setText(R.string.p2refresh_doing_end_refresh);
		loadMoreListener.onLoadMore();
	}

	private void setHeadPadding(int top) {
		headView.setPadding(headView.getPaddingLeft(), top, headView.getPaddingRight(), headView.getPaddingBottom());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Pulling is off during a refresh and when there is no refresh listener; the list then
		// scrolls normally.
		if (refreshing || refreshListener == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only a touch that begins with the header row on screen can start a pull.
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A scroll that reaches the top in the middle of a gesture starts the pull from that
			// point.
			if (startY == -1 && getFirstVisiblePosition() == 0) {
				startY = ev.getY();
			}
			// Finger travel is halved after the cast: with a 60 px header, dragging 150 px gives
			// 75, a top padding of 15 and the release text. Zero or upward travel leaves normal
			// scrolling.
			pullOffset = startY == -1 ? 0 : (int) (ev.getY() - startY) / RATIO;
			if (pullOffset > 0) {
				// The header follows the finger; past its own height a release refreshes.
				setHeadPadding(pullOffset - headHeight);
				tipsTextView.setText(pullOffset >= headHeight ? R.string.p2refresh_release_refresh
						: R.string.p2refresh_pull_to_refresh);
				// Holds the list at its top while the header is dragged; returning true keeps
				// ListView from scrolling as well.
				setSelection(0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			if (pullOffset > 0) {
				int offset = pullOffset;
				pullOffset = 0;
				// A cancelled gesture or a short pull only hides the header again.
				if (offset >= headHeight && ev.getAction() == MotionEvent.ACTION_UP) {
					startRefresh();
				} else {
					setHeadPadding(-headHeight);
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer rows, so this fires when the footer is the last
		// visible row.
		if (scrollState == SCROLL_STATE_IDLE && autoLoadMore && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (myScrollListener != null) {
			// Header rows are subtracted: with one header, a first index of 0 and 5 visible rows
			// report -1 to 3, so -1 means the pull header is showing.
			int first = firstVisibleItem - getHeaderViewsCount();
			myScrollListener.onMyScroll(first, first + visibleItemCount - 1);
		}
	}
}

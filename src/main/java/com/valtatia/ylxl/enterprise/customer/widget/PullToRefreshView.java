/*
 * A vertical layout that wraps one ListView, GridView or ScrollView with a header above it and a
 * footer below it. The header is added in init with a negative top margin equal to its own height,
 * which hides it. The footer is added after inflation and always kept as the last child.
 * onInterceptTouchEvent takes over a drag once shouldPull finds the content at its top or bottom,
 * and onTouchEvent then moves the header's top margin by 0.3 times the finger travel, shifting
 * every child. Releasing past a threshold calls headerRefreshing or footerRefreshing, which notify
 * a listener. The caller must then call onHeaderRefreshComplete, resetHeader or resetFooter,
 * because shouldPull refuses new pulls while either state is REFRESHING.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;

public class PullToRefreshView extends LinearLayout {
	private static final int UP = 0; // 上拉
	private static final int DOWN = 1;// 下拉
	private static final int RELEASE_To_REFRESH = 3; // 松开刷新
	private static final int PULL_To_REFRESH = 2; // 下拉刷新
	private static final int REFRESHING = 4; // 刷新中
	/**
	 * -1 means no pull. shouldPull sets it to UP or DOWN, and a release or cancel clears it.
	 */
	private int pullDirection = -1; // 上拉和下拉标识-无
	/**
	 * Raw screen Y, updated on each consumed move so that deltaY is only the distance since the
	 * previous event.
	 */
	private int lastTouchY; // 按下时保存的Y
	private boolean pullUpEnabled = true;// 上拉加载更新
	private boolean pullDownEnabled = true;// 下拉刷新
	/**
	 * Measured once in initHeader. It is also the hidden margin: a top margin of -headerHeight
	 * means neither header nor footer shows.
	 */
	private int headerHeight; // 头部高度
	private TextView headerText; // 顶部刷新按钮text
	private TextView footerText; // 底部加载更多text
	private ImageView headerArrow; // 顶部刷新箭头
	private ImageView footerArrow; // 底部加载箭头
	private ProgressBar headerProgress; // 顶部刷新进度条
	private ProgressBar footerProgress; // 底部加载进度条
	private int footerHeight; // 底部“加载更多”高度
	/**
	 * Holds -1, PULL_To_REFRESH, RELEASE_To_REFRESH or REFRESHING. Labels and arrow animations
	 * change only when this value changes.
	 */
	private int headerState = -1; // 顶部刷新初始-无(默认)
	private int footerState = -1; // 底部更多初始-无(默认)
	/**
	 * When true, onTouchEvent consumes every event without moving anything.
	 */
	private boolean locked = false; // 为true时拦截所有触摸事件
	private ScrollView scrollView; // 若为ScrollView
	private AdapterView<?> adapterView; // 若为ListView
	private RotateAnimation flipAnimation; // 向上转为向下的动画效果
	private RotateAnimation reverseFlipAnimation; // 向下转为向上的动画效果
	private LayoutInflater inflater; // LayoutInflater 加载layout布局文件
	private View headerView; // 头部布局
	private View footerView; // 底部布局
	private TextView lastUpdatedText; // 更新时间
	private HeaderRefreshListener headerListener; // 刷新监听事件
	private FooterRefreshListener footerListener; // 加载更多监听事件

	/**
	 * 下拉刷新监听
	 */
	public interface HeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	/**
	 * 上拉更新监听
	 */
	public interface FooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * set 上拉加载
	 * 
	 * @param bool
	 */
	public void setPullUp(boolean bool) {
		// footerView exists only after onFinishInflate, so this must be called after inflation.
		// shouldPull also checks this flag before starting an upward pull.
		this.pullUpEnabled = bool;
		if (bool) {
			footerView.setVisibility(View.VISIBLE);
		} else {
			footerView.setVisibility(View.GONE);
		}
	}

	/**
	 * set 下拉刷新
	 * 
	 * @param bool
	 */
	public void setPullDown(boolean bool) {
		// Besides hiding the header, the flag stops shouldPull from starting a downward pull.
		this.pullDownEnabled = bool;
		if (bool) {
			headerView.setVisibility(View.VISIBLE);
		} else {
			headerView.setVisibility(View.GONE);
		}
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 */
	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 当AdapterView数据为空时设置 EmptyView
	 * 
	 * @param v
	 */
	public void setEmptyView(View v) {
		// Does nothing when the content is a ScrollView or before findContentViews has run.
		if (adapterView != null) {
			adapterView.setEmptyView(v);// 为空时设置EmptyView
		}
	}

	/**
	 * 当AdapterView检测到有Adapter时，设置适配器
	 * 
	 * @param adapter
	 */
	public void setListAdapter(BaseAdapter adapter) {
		// Only a ListView or a GridView receives the adapter; any other AdapterView is left
		// unchanged.
		if (adapterView != null) {
			if (adapterView instanceof ListView) {
				((ListView) adapterView).setAdapter(adapter);
			} else if (adapterView instanceof GridView) {
				((GridView) adapterView).setAdapter(adapter);
			}
		}
	}

	/**
	 * 初始化方法
	 */
	private void init() {
		this.setOrientation(LinearLayout.VERTICAL);
		// 定义上拉，下拉的动画效果
		flipAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		// Rotates the arrow from 0 to -180 degrees about its centre over 250 ms. fillAfter keeps
		// it at the final angle until the reverse animation runs.
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(250);
		flipAnimation.setFillAfter(true);
		reverseFlipAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(new LinearInterpolator());
		reverseFlipAnimation.setDuration(250);
		reverseFlipAnimation.setFillAfter(true);

		// Must be created before initHeader, which uses it.
		inflater = LayoutInflater.from(getContext());
		initHeader(); // 初始化顶部
	}

	/**
	 * 初始化顶部视图和属性
	 */
	private void initHeader() {
		// 顶部区域
		headerView = inflater.inflate(R.layout.refresh_header, this, false);
		headerArrow = (ImageView) headerView
				.findViewById(R.id.pull_to_refresh_image);
		headerText = (TextView) headerView
				.findViewById(R.id.pull_to_refresh_text);
		lastUpdatedText = (TextView) headerView
				.findViewById(R.id.pull_to_refresh_updated_at);
		headerProgress = (ProgressBar) headerView
				.findViewById(R.id.pull_to_refresh_progress);

		// Measured before any layout pass so that its height is known in time to hide it.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight(); // 获取顶部区域高度
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				headerHeight);

		// For example, headerHeight 120 gives a margin of -120, which puts the header just above
		// the visible area. Pulling the margin up to 0 reveals it fully.
		params.topMargin = -headerHeight; // 设置顶部区域高度的负值
		// The addView override places the header at index 0.
		this.addView(headerView, params); // 顶部添加
	}

	/**
	 * 初始化底部视图和属性
	 */
	private void initFooter() {
		// 底部区域
		footerView = inflater.inflate(R.layout.refresh_footer, this, false);
		footerArrow = (ImageView) footerView
				.findViewById(R.id.pull_to_load_image);
		footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.pull_to_load_progress);

		measureView(footerView);
		footerHeight = footerView.getMeasuredHeight(); // 获取底部区域高度
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				footerHeight);
		// The footer sits below the content and only comes into view when the header margin goes
		// below -headerHeight.
		this.addView(footerView, params); // 底部添加
	}

	/**
	 * 为视图添加View
	 * 
	 * @param child
	 * @param index
	 * @param params
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// The header is always put at index 0 and the footer at the end. Any other child is
		// inserted just before the footer once the footer exists, so content always stays between
		// them. A null child is ignored.
		if (child != null) {
			if (child == footerView) {
				super.addView(child, -1, params);
			} else if (child == headerView) {
				super.addView(child, 0, params);
			} else {
				if (footerView != null) {
					// getChildCount() - 1 is the footer's index, so inserting there pushes the
					// footer back to the end.
					super.addView(child, this.getChildCount() - 1, params);
				} else {
					super.addView(child, index, params);
				}
			}
		}
	}

	/**
	 * Finishes the view construction when all views have been created.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added after the XML children have been inflated so it comes last. findContentViews runs
		// next so its child count includes the header and the footer.
		initFooter(); // 初始底部布局
		findContentViews(); // 查找匹配视图
	}

	/**
	 * 查找匹配视图
	 */
	private void findContentViews() {
		int childSize = this.getChildCount();
		// At least the header, one content child and the footer are required.
		if (childSize < 3) {
			throw new IllegalArgumentException(
					"this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
		}
		// The last child, the footer, is skipped. If several children match, the last one found is
		// used.
		for (int i = 0; i < childSize - 1; i++) {
			View childView = this.getChildAt(i);
			if (childView instanceof AdapterView<?>) {
				adapterView = (AdapterView<?>) childView; // 若为ListView
			}
			if (childView instanceof ScrollView) {
				scrollView = (ScrollView) childView; // 若为ScrollView
			}
		}
		if (adapterView == null && scrollView == null) {
			throw new IllegalArgumentException(
					"must contain a AdapterView or ScrollView in this layout!");
		}
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) { // 默认大小
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// A parent spec of 0 is UNSPECIFIED with size 0, so only the height measurement matters
		// here.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A positive height is measured exactly. MATCH_PARENT or WRAP_CONTENT is measured
		// unconstrained to get the view's natural height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec); // 重新设置子视图大小
	}

	/**
	 * 拦截触屏事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int curTouchY = (int) event.getRawY(); // 当前触屏的Y
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Records the down position here because a child may consume ACTION_DOWN, in which
			// case onTouchEvent never sees it.
			lastTouchY = curTouchY; // 初始化触摸位置
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = curTouchY - lastTouchY; // 触摸滑动距离
			// Returning true takes the rest of the gesture away from the child, and later events
			// go to onTouchEvent.
			if (shouldPull(deltaY)) { // 判断移动事件
				return true;
			}
			break;
		default:
			break;
		}

		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (locked) {
			return true;
		}
		int curTouchY = (int) event.getRawY(); // 当前触屏的Y
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: // 获取Y位置
			lastTouchY = curTouchY;
			return true;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: // 松手
			// The release is decided by how far the header margin has moved.
			int topMargin = getHeaderTopMargin(); // 在头部的操作
			if (pullDirection == DOWN) {
				// For example, with headerHeight 120 a 400 px pull moves the margin by 120 (400 ×
				// 0.3, capped by updates), from -120 to 0, so the header is fully shown and a
				// refresh starts.
				if (topMargin >= 0) { // 开始刷新
					headerRefreshing();
				} else { // 未到达一个头部高度headerHeight
					setHeaderTopMargin(-headerHeight); // 隐藏刷新条
				}
			} else if (pullDirection == UP) { // 在尾部的操作
				// With headerHeight 120 and footerHeight 100, the margin must reach -220 or lower
				// before loading starts.
				if (Math.abs(topMargin) >= (headerHeight + footerHeight)) { // 开始加载更多
					footerRefreshing();
				} else { // 未到达一个footerHeight的位置
					setHeaderTopMargin(-headerHeight); // 隐藏刷新条
				}
			}
			// Cleared so that the next gesture decides its direction again.
			pullDirection = -1; // 置为-1
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = curTouchY - lastTouchY; // 触摸滑动距离
			if (shouldPull(deltaY)) {
				if (pullDirection == DOWN) { // 在头部的操作
					updateHeaderState(deltaY);
				} else if (pullDirection == UP) { // 在尾部的操作
					updateFooterState(deltaY);
				}
				// Updated so that each move applies only the new distance.
				lastTouchY = curTouchY;
				return true;
			}
			break;
		}

		return super.onTouchEvent(event);
	}

	private boolean shouldPull(int deltaY) {
		// Pulling is refused while refreshing, so the shown header or footer stays in place until
		// it is reset.
		if (headerState == REFRESHING || footerState == REFRESHING) {
			return false; // 如果在刷新中
		}
		// Once a direction is chosen it stays for the whole gesture, even if the finger reverses.
		if (pullDirection != -1) {
			return true;
		}
		if (adapterView != null) {
			if (deltaY > 0) { // 下拉
				View childView = adapterView.getChildAt(0);
				if (pullDownEnabled) {
					// A list with no children counts as being at the top.
					int y = childView != null ? childView.getTop() : 0;
					if (adapterView.getFirstVisiblePosition() == 0 && y == 0) {
						pullDirection = DOWN;
						return true;
					}
					// Allows for top padding with a tolerance of 8 px.
					int padding = adapterView.getPaddingTop();
					if ((adapterView.getFirstVisiblePosition() == 0)
							&& (Math.abs(y - padding) <= 8)) { // 第一个item已经完全显示，其中8为容差值
						pullDirection = DOWN;
						return true;
					}
				}
			} else if (deltaY < 0) { // 上拉
				View lastChild = adapterView
						.getChildAt(adapterView.getChildCount() - 1); // 最后一个子视图
				// A list with no children cannot be pulled up.
				if (lastChild == null) { // 没有子视图则不刷新
					return false;
				}
				// 判断最后一个子视图的Bottom是否刚好等于父控件的高度
				if (pullUpEnabled && lastChild.getBottom() <= getHeight()
						&& adapterView.getLastVisiblePosition() == adapterView
								.getCount() - 1) {
					pullDirection = UP;
					return true;
				}
			}
		}
		if (scrollView != null) {
			View childView = scrollView.getChildAt(0);
			// The ScrollView counts as at the top only when its scroll offset is 0.
			if (pullDownEnabled && deltaY > 0
					&& scrollView.getScrollY() == 0) { // 下拉
				pullDirection = DOWN;
				return true;
			} else if (pullUpEnabled
					&& deltaY < 0
					&& childView.getMeasuredHeight() <= getHeight()
							+ scrollView.getScrollY()) { // 上拉到底部
				pullDirection = UP;
				return true;
			}
		}
		return false;
	}

	private void updateHeaderState(int deltaY) {
		int topMargin = moveHeader(deltaY);
		// Reaching a margin of 0 switches to the release label and flips the arrow once.
		if (topMargin >= 0 && headerState != RELEASE_To_REFRESH) {
			headerText.setText(R.string.pull_to_refresh_release_label);
			lastUpdatedText.setVisibility(View.VISIBLE);
			headerArrow.clearAnimation();
			headerArrow.startAnimation(flipAnimation);
			headerState = RELEASE_To_REFRESH;
			return;
		} else if (topMargin < 0 && topMargin > -headerHeight
				&& headerState != PULL_To_REFRESH) { // 拖动时没有释放
			if (headerState == RELEASE_To_REFRESH) {
				headerArrow.clearAnimation();
				headerArrow.startAnimation(reverseFlipAnimation);
			}
			headerText.setText(R.string.pull_to_refresh_pull_label);
			headerState = PULL_To_REFRESH;
		}
	}

	private void updateFooterState(int deltaY) {
		int topMargin = moveHeader(deltaY);
		// The footer counts as fully exposed once |margin| is at least headerHeight +
		// footerHeight.
		if (Math.abs(topMargin) >= (headerHeight + footerHeight)
				&& footerState != RELEASE_To_REFRESH) {
			footerText
					.setText(R.string.pull_to_refresh_footer_release_label);
			footerArrow.clearAnimation();
			footerArrow.startAnimation(flipAnimation);
			footerState = RELEASE_To_REFRESH;
		} else if (Math.abs(topMargin) < (headerHeight + footerHeight)
				&& footerState != PULL_To_REFRESH) {
			if (footerState == RELEASE_To_REFRESH) {
				footerArrow.clearAnimation();
				footerArrow.startAnimation(reverseFlipAnimation);
			}
			footerText.setText(R.string.pull_to_refresh_footer_pull_label);
			footerState = PULL_To_REFRESH;
		}
	}

	private int moveHeader(int deltaY) {
		LayoutParams layoutParams = (LinearLayout.LayoutParams) headerView
				.getLayoutParams();
		// The 0.3 factor adds resistance. A move of 3 px gives -120 + 0.9 = -119.1, which
		// truncates to -119.
		float curY = layoutParams.topMargin + deltaY * 0.3f;
		// 拖动方向与当前拉动方向相反且已回到边界时不再移动
		if (deltaY > 0 && pullDirection == UP
				&& Math.abs(layoutParams.topMargin) <= headerHeight) {
			return layoutParams.topMargin;
		}
		if (deltaY < 0 && pullDirection == DOWN
				&& Math.abs(layoutParams.topMargin) >= headerHeight) {
			return layoutParams.topMargin;
		}
		layoutParams.topMargin = (int) curY;
		// Setting the layout params again makes the parent lay out with the new margin.
		headerView.setLayoutParams(layoutParams);
		invalidate();
		return layoutParams.topMargin;
	}

	public void headerRefreshing() {
		// The guard stops a second refresh and a second listener call; footerRefreshing has no
		// such guard.
		if (headerState != REFRESHING) {
			headerState = REFRESHING;
			// A margin of 0 keeps the header fully shown while refreshing.
			setHeaderTopMargin(0);
			headerArrow.setVisibility(View.GONE);
			headerArrow.clearAnimation();
			// The arrow image is removed here and put back by resetHeader.
			headerArrow.setImageDrawable(null);
			headerProgress.setVisibility(View.VISIBLE);
			headerText.setText(R.string.pull_to_refresh_refreshing_label);
			if (headerListener != null) {
				headerListener.onHeaderRefresh(this);
			}
		}
	}

	public void footerRefreshing() {
		footerState = REFRESHING;
		// Keeps the footer fully shown, for example at -(120 + 100) = -220.
		int top = -(headerHeight + footerHeight);
		setHeaderTopMargin(top);
		footerArrow.setVisibility(View.GONE);
		footerArrow.clearAnimation();
		footerArrow.setImageDrawable(null);
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);
		if (footerListener != null) {
			footerListener.onFooterRefresh(this);
		}
	}

	private void setHeaderTopMargin(int topMargin) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerView
				.getLayoutParams();
		params.topMargin = topMargin;
		headerView.setLayoutParams(params);
		invalidate();
	}

	public void resetHeader() {
		// Hides the header and sets the state back to PULL_To_REFRESH, so shouldPull allows pulls
		// again. footerState is left unchanged.
		setHeaderTopMargin(-headerHeight);

		headerArrow.setVisibility(View.VISIBLE);
		headerArrow.setImageResource(R.drawable.ic_pulltorefresh_arrow);
		headerText.setText(R.string.pull_to_refresh_pull_label);
		headerProgress.setVisibility(View.GONE);

		headerState = PULL_To_REFRESH;
	}

	/**
	 * 头部刷新完毕，重置状态
	 * 
	 * @param lastUpdated
	 */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		// The label text is set before the header is reset.
		setLastUpdated(lastUpdated);
		resetHeader();
	}

	public void resetFooter() {
		// The same hidden margin also hides the footer, because every child shifts back with the
		// header.
		setHeaderTopMargin(-headerHeight);

		footerArrow.setVisibility(View.VISIBLE);
		footerArrow.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
		footerText
				.setText(R.string.pull_to_refresh_footer_pull_label);
		footerProgress.setVisibility(View.GONE);

		footerState = PULL_To_REFRESH;
	}

	public void setLastUpdated(CharSequence lastUpdated) {
		// null hides the label instead of showing empty text.
		if (lastUpdated != null) {
			lastUpdatedText.setVisibility(View.VISIBLE);
			lastUpdatedText.setText(lastUpdated);
		} else {
			lastUpdatedText.setVisibility(View.GONE);
		}
	}

	private int getHeaderTopMargin() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerView
				.getLayoutParams();
		return params.topMargin;
	}

	/**
	 * 设置头部下拉刷新监听
	 * 
	 * @param headerListener
	 */
	public void setOnHeaderRefreshListener(HeaderRefreshListener headerListener) {
		this.headerListener = headerListener;
	}

	/**
	 * 设置加载更多，上拉加载监听
	 * 
	 * @param footerListener
	 */
	public void setOnFooterRefreshListener(FooterRefreshListener footerListener) {
		this.footerListener = footerListener;
	}

}

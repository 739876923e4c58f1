/*
 * Shows the app's charge records as a paged list, fetched through BlePayApplication.mBlePayFuture
 * ten at a time. Swipe-to-refresh, retry and the first load start over from page 1, while pulling
 * up at the list end asks for the next page. PAGE_NUM is shared by every trigger: resets set it to
 * 1 and each non-empty result increments it. The scroll listener turns swipe on only while the
 * list sits at its top, so the two gestures do not compete. initViews dereferences the two public
 * view fields, so ChargeListActivity_ViewBinding must have assigned them first.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.application.BlePayApplication;
import cn.lansavio.bledevicepay.application.IntentManager;
import cn.lansavio.bledevicepay.future.base.BlePayFutureListener;
import cn.lansavio.bledevicepay.ui.adapter.ChargeListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lansavio.frameworkbase.future.core.AgnettyResult;
import com.lansavio.frameworkbase.utils.UtilList;
import com.lansavio.frameworkui.base.BaseUIActivity;
import com.lansavio.frameworkui.base.defaults.activity.BaseCustomTopActivity;

import java.util.List;

/**
 * 缴费记录
 */

public class ChargeListActivity extends BaseCustomTopActivity {

	/**
	 * Assigned by ChargeListActivity_ViewBinding from the view with id common_id_swipe_refresh and
	 * cleared on unbind.
	 */
	public SwipeRefreshLayout mSwipeRefreshLayout;

	/**
	 * Assigned by the binding from common_id_list; it hosts the adapter and the pull-up paging
	 * gesture.
	 */
	public PullToRefreshListView mPullToRefreshListView;

	private ChargeListAdapter mChargeListAdapter;

	/**
	 * Next page to request, starting at 1; after pages 1 and 2 each return rows it is 3, and an
	 * empty page leaves it unchanged.
	 */
	private int PAGE_NUM = 1;
	/**
	 * Fixed page size sent with every request.
	 */
	private int PAGE_SIZE = 10;

	@Override
	protected void initTop() {
		// The common top bar is inflated without a parent and then installed as this screen's top
		// through setCustomTop.
		View topView = LayoutInflater.from(this).inflate(R.layout.layout_common_top, null);
		TextView mTvTitle = (TextView) topView.findViewById(R.id.common_top_id_title);
		mTvTitle.setText("APP充值记录");
		setCustomTop(topView);
	}

	public void onClickBack() {
		finish();
	}

	/**
	 * Bound by the binding class to the record_select_user_activity view.
	 */
	public void onClickRecordSelectUserActivity() {
		IntentManager.goRecordSelectUserActivity(this);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_charge_list);
	}

	@Override
	protected void initSystemBar() {
	}

	@Override
	protected void initViews() {
		super.initViews();

		// Colour of the swipe-refresh spinner.
		mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#ee636f"));
		// 设置刷新模式
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// Pull-down restarts at page 1, while pull-up keeps PAGE_NUM and so requests the page
		// after the last one loaded.
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				PAGE_NUM = 1;
				getChargeInfoList(PAGE_NUM, PAGE_SIZE);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getChargeInfoList(PAGE_NUM, PAGE_SIZE);
			}
		});

		mPullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// getChildAt is indexed from the first visible child, so this only finds the top
				// row when firstVisibleItem is 0, which the condition also requires.
				View firstVisibleItemView = absListView.getChildAt(firstVisibleItem);
				// Swipe is enabled only when item 0 is first and either no child is found or its
				// top edge is at 0; any other scroll position disables it.
				if (firstVisibleItem == 0 && (firstVisibleItemView == null || firstVisibleItemView.getTop() == 0)) {
					mSwipeRefreshLayout.setEnabled(true);
				} else {
					mSwipeRefreshLayout.setEnabled(false);
				}
			}
		});

		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				PAGE_NUM = 1;
				getChargeInfoList(PAGE_NUM, PAGE_SIZE);
			}
		});

		// The adapter starts with no data, so getCount() is 0 and the callbacks below use the
		// full-screen loading and retry states.
		mChargeListAdapter = new ChargeListAdapter(null, this);
		mPullToRefreshListView.setAdapter(mChargeListAdapter);

		// A retry always starts over from page 1.
		setOnRetryListener(new BaseUIActivity.OnRetryListener() {
			@Override
			public void onRetry() {
				PAGE_NUM = 1;
				getChargeInfoList(PAGE_NUM, PAGE_SIZE);
			}
		});

		// Initial load of page 1.
		getChargeInfoList(PAGE_NUM, PAGE_SIZE);
	}

	/**
	 * APP充值记录
	 */
	public void getChargeInfoList(final int pageNum, int pageSize) {
		// pageNum is final because the anonymous listener reads it later to choose between
		// replacing and appending rows.
		attachDestroyFutures(BlePayApplication.mBlePayFuture.getChargeInfoList(pageNum, pageSize,
				new BlePayFutureListener(this) {
					@Override
					public void onStart(AgnettyResult agnettyResult) {
						super.onStart(agnettyResult);
						// The full-screen loading state is shown only for an empty list; with rows
						// shown, the swipe or pull spinners show progress.
						if (mChargeListAdapter.getCount() == 0) {
							setLoading(true);
						}
					}

					@Override
					public void onComplete(AgnettyResult agnettyResult) {
						super.onComplete(agnettyResult);
						// Checked before the new rows are added, so it clears exactly the loading
						// state that onStart set.
						if (mChargeListAdapter.getCount() == 0) {
							setLoading(false);
						}
						mSwipeRefreshLayout.setRefreshing(false);
						// The result is read as a raw List from the attachment.
						List mChargeInfoList = (List) agnettyResult.getAttach();
						if (UtilList.isNotEmpty(mChargeInfoList)) {
							mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
							// Page 1 replaces the rows and later pages append: a second page of 10
							// grows the list from 10 to 20 rows and moves PAGE_NUM to 3.
							if (pageNum == 1) {
								mChargeListAdapter.refresh(mChargeInfoList);
							} else {
								mChargeListAdapter.addItems(mChargeInfoList);
							}
							// Increments the shared field rather than pageNum, so it assumes the
							// request just finished was for the current page.
							PAGE_NUM++;
							mPullToRefreshListView.onRefreshComplete();
						} else {
							// An empty first page clears the records shown before the refresh.
							if (pageNum == 1) {
								mChargeListAdapter.refresh(mChargeInfoList);
							}
							mPullToRefreshListView.onRefreshComplete();
							// An empty result stops further pull-up paging until a non-empty
							// result sets PULL_FROM_END again.
							mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
						}
					}

					@Override
					public void onException(AgnettyResult agnettyResult) {
						super.onException(agnettyResult);
						// Retry view only when the list is empty; with items shown, the failure
						// just ends the pull and swipe animations.
						if (mChargeListAdapter.getCount() == 0) {
							setRetry(true);
						}
						mSwipeRefreshLayout.setRefreshing(false);
						mPullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void onNetUnavaiable(AgnettyResult agnettyResult) {
						super.onNetUnavaiable(agnettyResult);
						// Same handling as onException for the no-network case.
						if (mChargeListAdapter.getCount() == 0) {
							setRetry(true);
						}
						mSwipeRefreshLayout.setRefreshing(false);
						mPullToRefreshListView.onRefreshComplete();
					}
				}));
	}

}

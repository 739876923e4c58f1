/*
 * Shows one user's charge records made at a service hall, queried by the user code and device
 * number from the launching intent. It has no paging: the first load, swipe, pull in either
 * direction and retry all send the same query, and a non-empty result replaces every row. An empty
 * result leaves the rows shown and turns off pulling. The title gets the user name appended once
 * the intent is read. The view fields are set by ChargeListFromHallActivity_ViewBinding before
 * initViews uses them.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.application.BlePayApplication;
import cn.lansavio.bledevicepay.future.base.BlePayFutureListener;
import cn.lansavio.bledevicepay.ui.adapter.ChargeListFromHallAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lansavio.frameworkbase.future.core.AgnettyResult;
import com.lansavio.frameworkbase.utils.UtilList;
import com.lansavio.frameworkui.base.BaseUIActivity;
import com.lansavio.frameworkui.base.defaults.activity.BaseCustomTopActivity;

import java.util.List;

/**
 * 缴费记录(按用户查询)
 */

public class ChargeListFromHallActivity extends BaseCustomTopActivity {

	public SwipeRefreshLayout mSwipeRefreshLayout;

	public PullToRefreshListView mPullToRefreshListView;

	private ChargeListFromHallAdapter mChargeListAdapter;

	/**
	 * Overwritten in initViews by the userName extra and shown in the title.
	 */
	private String userName = "";

	/**
	 * Stays empty unless the intent carries a non-empty userCode.
	 */
	private String userNo = "";

	/**
	 * Read directly from the deviceNo extra, so it is null when the extra is absent.
	 */
	private String deviceNo = null;
	/**
	 * Kept as a field because initViews rewrites the title set in initTop, so initTop must run
	 * first.
	 */
	private TextView mTvTitle;

	@Override
	protected void initTop() {
		View topView = LayoutInflater.from(this).inflate(R.layout.layout_common_top, null);
		mTvTitle = (TextView) topView.findViewById(R.id.common_top_id_title);
		mTvTitle.setText("缴费记录");
		setCustomTop(topView);
	}

	public void onClickBack() {
		finish();
	}


	@Override
	protected void initLayout() {
		setContentView(R.layout.layout_common_list);
	}

	@Override
	protected void initSystemBar() {
	}

	@Override
	protected void initViews() {
		super.initViews();

		userName = getIntent().getStringExtra("userName");
		// A missing or empty userCode extra leaves userNo as the empty string.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("userCode"))){
			userNo = getIntent().getStringExtra("userCode");
		}
		deviceNo = getIntent().getStringExtra("deviceNo");
		// A userName of X gives the title 缴费记录(X).
		mTvTitle.setText("缴费记录"+"("+userName+")");

		mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#ee636f"));
		// 设置刷新模式
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// Both pull directions send the same full query; neither depends on what is already
		// loaded.
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getChargeInfoList(userNo,deviceNo);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getChargeInfoList(userNo,deviceNo);
			}
		});

		mPullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Same top-of-list test as in ChargeListActivity: swipe works only when item 0 is
				// first and at its top edge, or no child is found.
				View firstVisibleItemView = absListView.getChildAt(firstVisibleItem);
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
				getChargeInfoList(userNo,deviceNo);
			}
		});

		// Starts empty, so the first request shows the full-screen loading state.
		mChargeListAdapter = new ChargeListFromHallAdapter(null, this);
		mPullToRefreshListView.setAdapter(mChargeListAdapter);

		setOnRetryListener(new BaseUIActivity.OnRetryListener() {
			@Override
			public void onRetry() {
				getChargeInfoList(userNo,deviceNo);
			}
		});

		getChargeInfoList(userNo,deviceNo);
	}

	/**
	 * 营业厅缴费记录
	 */
	public void getChargeInfoList(String userNo,String deviceNo) {
		// The parameters shadow the fields of the same name; every caller passes those fields.
		attachDestroyFutures(BlePayApplication.mBlePayFuture.getChargeRecordFromHall(userNo,deviceNo,
				new BlePayFutureListener(this) {
					@Override
					public void onStart(AgnettyResult agnettyResult) {
						super.onStart(agnettyResult);
						// Full-screen loading only when nothing is shown yet.
						if (mChargeListAdapter.getCount() == 0) {
							setLoading(true);
						}
					}

					@Override
					public void onComplete(AgnettyResult agnettyResult) {
						super.onComplete(agnettyResult);
						if (mChargeListAdapter.getCount() == 0) {
							setLoading(false);
						}
						mSwipeRefreshLayout.setRefreshing(false);
						List mChargeInfoList = (List) agnettyResult.getAttach();
						if (UtilList.isNotEmpty(mChargeInfoList)) {
							mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
								// Each non-empty result replaces the whole list rather than
								// appending to it.
								mChargeListAdapter.refresh(mChargeInfoList);
							mPullToRefreshListView.onRefreshComplete();
						} else {
							// On an empty result the earlier rows stay, and pulling is disabled
							// until a non-empty result sets PULL_FROM_END again.
							mPullToRefreshListView.onRefreshComplete();
							mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
						}
					}

					@Override
					public void onException(AgnettyResult agnettyResult) {
						super.onException(agnettyResult);
						// A failure shows the retry view only for an empty list; otherwise it just
						// stops the spinners.
						if (mChargeListAdapter.getCount() == 0) {
							setRetry(true);
						}
						mSwipeRefreshLayout.setRefreshing(false);
						mPullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void onNetUnavaiable(AgnettyResult agnettyResult) {
						super.onNetUnavaiable(agnettyResult);
						if (mChargeListAdapter.getCount() == 0) {
							setRetry(true);
						}
						mSwipeRefreshLayout.setRefreshing(false);
						mPullToRefreshListView.onRefreshComplete();
					}
				}));
	}

}

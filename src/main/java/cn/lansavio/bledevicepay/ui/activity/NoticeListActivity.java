/*
 * Shows a list of notices fetched when the screen opens. initViews wires an adapter to the list
 * field and calls getNoticeList, whose completion callback replaces the list contents and
 * refreshes the adapter. A loading or retry state is shown only while the adapter is empty, and
 * the retry action calls getNoticeList again. The swipe-refresh layout is disabled, so its spinner
 * is only cleared here and never started by a swipe.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.application.BlePayApplication;
import cn.lansavio.bledevicepay.future.base.BlePayFutureListener;
import cn.lansavio.bledevicepay.future.resp.NoticeListBean;
import cn.lansavio.bledevicepay.ui.adapter.NoticeListAdapter;

import com.lansavio.frameworkbase.future.core.AgnettyResult;
import com.lansavio.frameworkbase.utils.UtilList;
import com.lansavio.frameworkui.base.BaseUIActivity;
import com.lansavio.frameworkui.base.defaults.activity.BaseCustomTopActivity;

import java.util.ArrayList;
import java.util.List;

public class NoticeListActivity extends BaseCustomTopActivity {


	public ListView mPullToRefreshListView;
	public SwipeRefreshLayout mSwipeRefreshLayout;

	private NoticeListAdapter mNoticeListAdapter;
	/**
	 * The backing data handed to the adapter; it is refilled in place rather than reassigned.
	 */
	List<NoticeListBean> list = new ArrayList<>();

	public void onClickBack() {
		finish();
	}

	@Override protected void initTop() {
		View view = LayoutInflater.from(this).inflate(R.layout.layout_common_top, null);
		TextView mTvTitle = (TextView) view.findViewById(R.id.common_top_id_title);
		mTvTitle.setText("通知公告");
		setCustomTop(view);
	}

	@Override protected void initLayout() {
		setContentView(R.layout.activity_notice_list);
	}

	@Override protected void initViews() {
		super.initViews();
		mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#ee636f"));
		mSwipeRefreshLayout.setEnabled(false);
		mNoticeListAdapter = new NoticeListAdapter(list,this);
		mPullToRefreshListView.setAdapter(mNoticeListAdapter);
		setOnRetryListener(new BaseUIActivity.OnRetryListener() {
			@Override public void onRetry() {
				getNoticeList();
			}
		});
		getNoticeList();
	}
	public void getNoticeList() {
		attachDestroyFutures(BlePayApplication.mBlePayFuture.getNotice(new BlePayFutureListener(this) {
			@Override public void onStart(AgnettyResult attach) {
				super.onStart(attach);
				// Checking the adapter count means a reload over existing items shows no
				// full-screen loading state.
				if (mNoticeListAdapter.getCount() == 0) setLoading(true);
			}

			@Override public void onComplete(AgnettyResult attach) {
				super.onComplete(attach);
				if (mNoticeListAdapter.getCount() == 0) setLoading(false);
				mSwipeRefreshLayout.setRefreshing(false);

				// Old notices are removed before the new ones are added, so a result of three
				// items leaves exactly three rows rather than the earlier ones plus three.
				if(list.size()>0){
					list.clear();
				}
				list.addAll((List<NoticeListBean>)attach.getAttach());
				if (UtilList.isNotEmpty(list)) {
					mNoticeListAdapter.notifyDataSetChanged();
				}
			}

			@Override public void onException(AgnettyResult attach) {
				super.onException(attach);
				// Retry appears only when nothing is displayed; a failed reload while notices are
				// shown keeps them visible.
				if (mNoticeListAdapter.getCount() == 0) {
					setRetry(true);
					mSwipeRefreshLayout.setRefreshing(false);
				}
			}

			@Override public void onNetUnavaiable(AgnettyResult attach) {
				super.onNetUnavaiable(attach);
				if (mNoticeListAdapter.getCount() == 0) {
					setRetry(true);
					mSwipeRefreshLayout.setRefreshing(false);
				}
			}
		}));
	}

	@Override protected void initSystemBar() {
	}
}

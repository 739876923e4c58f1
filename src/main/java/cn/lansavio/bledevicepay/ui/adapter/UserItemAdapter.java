/*
 * Lists user records with gas amount, name and number, address, time and a selection icon, showing
 * one row at most as selected. getView inflates a fresh row on every call and marks it selected
 * when its position equals selectPos. setSelectPos and refresh update the state the next getView
 * reads.
 */
package cn.lansavio.bledevicepay.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.data.bean.UserItem;

import com.lansavio.frameworkbase.utils.UtilList;

import java.util.List;

public class UserItemAdapter extends BaseAdapter {

	private List<UserItem> mUserItems;
	private Context mContext;
	/**
	 * A value of -1 matches no position, so no row starts selected.
	 */
	int selectPos = -1;

	public UserItemAdapter(List<UserItem> userItems, Context context) {
		this.mUserItems = userItems;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return UtilList.getCount(mUserItems);
	}

	@Override
	public Object getItem(int position) {
		return mUserItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {

		ViewHolder holder = new ViewHolder();
		// The recycled contentView is overwritten here, so every bind inflates a new row and the
		// holder is never stored as a tag.
		contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_user_item, null);
		holder.mTvName = (TextView) contentView.findViewById(R.id.user_item_id_name);
		holder.mTvGasAmount = (TextView) contentView.findViewById(R.id.user_item_id_gas_amount);
		holder.mTvAddr = (TextView) contentView.findViewById(R.id.user_item_id_addr);
		holder.mTvTime = (TextView) contentView.findViewById(R.id.user_item_id_time);
		holder.mIvSelect = (ImageView) contentView.findViewById(R.id.user_item_id_select);

		UserItem item = mUserItems.get(position);
		// For a null entry the new row keeps the layout's default text and icon.
		if (item != null) {
			// The write fee is shown with a cubic-metre suffix, e.g. 12 shows as "12m³".
			holder.mTvGasAmount.setText(item.getWriteFee() + "m³");
			holder.mTvName.setText(item.getUserName() + "(" + item.getUserNo() + ")");
			holder.mTvAddr.setText(item.getUserAddr());
			holder.mTvTime.setText(item.getWriteTime());
			// With selectPos 2, only row 2 gets the selected drawable and every other row gets the
			// unselected one.
			holder.mIvSelect.setImageResource(selectPos == position ? R.drawable.selected : R.drawable.unselected);
		}

		return contentView;
	}

	class ViewHolder {
		public TextView mTvName;
		public TextView mTvGasAmount;
		public TextView mTvAddr;
		public TextView mTvTime;
		public ImageView mIvSelect;
	}

	public int getSelectPos() {
		return selectPos;
	}

	/**
	 * No redraw is triggered here; the icons change only after notifyDataSetChanged or refresh.
	 */
	public void setSelectPos(int selectPos) {
		this.selectPos = selectPos;
	}

	/**
	 * selectPos is kept across refresh, so the same index stays selected in the new list.
	 */
	public void refresh(List<UserItem> userItems) {
		mUserItems = userItems;
		notifyDataSetChanged();
	}
}

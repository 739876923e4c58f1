/*
 * Shows contact entries (name, phone, address, transport) as list rows. getView inflates a row
 * only when none is recycled, keeps its four TextViews in a ViewHolder set as the row's tag, and
 * fills them from the item at that position. The list field is public and there is no refresh
 * method, so after changing the list a caller has to call notifyDataSetChanged itself.
 */
package cn.lansavio.bledevicepay.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.data.bean.ContactItem;

import com.lansavio.frameworkbase.utils.UtilList;

import java.util.List;

public class ContactAdapter extends BaseAdapter {

	public List<ContactItem> mContactItems;
	private Context mContext;

	public ContactAdapter(List<ContactItem> contactItems, Context context) {
		this.mContactItems = contactItems;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return UtilList.getCount(mContactItems);
	}

	@Override
	public Object getItem(int position) {
		return mContactItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids follow list order.
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {

		ViewHolder holder;

		if (contentView == null) {
			contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_contact_item, null);
			holder = new ViewHolder();

			holder.mTvName = (TextView) contentView.findViewById(R.id.contact_us_id_name);
			holder.mTvPhone = (TextView) contentView.findViewById(R.id.contact_us_id_phone);
			holder.mTvAddr = (TextView) contentView.findViewById(R.id.contact_us_id_addr);
			holder.mTvBus = (TextView) contentView.findViewById(R.id.contact_us_id_bus);

			// Keeping the holder in the tag lets a recycled row reuse its looked-up views.
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		ContactItem item = mContactItems.get(position);
		// A null entry leaves the views untouched, so a recycled row keeps the previous contact's
		// text.
		if (item != null) {
			holder.mTvName.setText(item.getName());
			holder.mTvPhone.setText(item.getPhone());
			holder.mTvAddr.setText(item.getAddr());
			holder.mTvBus.setText(item.getTransportation());
		}

		// The listener body is empty; setting it still makes the row view clickable.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		return contentView;
	}

	class ViewHolder {
		public TextView mTvName;
		public TextView mTvPhone;
		public TextView mTvAddr;
		public TextView mTvBus;
	}

}

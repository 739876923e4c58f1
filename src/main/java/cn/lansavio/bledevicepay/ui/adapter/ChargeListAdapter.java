/*
 * Binds charge records to list rows, turning status and payment codes into display labels and
 * opening a detail screen when a row is tapped. getView builds or reuses a row, keeps its six
 * TextViews in a ViewHolder stored as the row's tag, and fills them from the item at that
 * position. refresh replaces the list and addItems appends a page; both call notifyDataSetChanged
 * so the list redraws. The adapter holds the caller's list by reference, not a copy.
 */
package cn.lansavio.bledevicepay.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.application.IntentManager;
import cn.lansavio.bledevicepay.data.bean.ChargeItem;

import com.lansavio.frameworkbase.utils.UtilList;

import java.util.List;

public class ChargeListAdapter extends BaseAdapter {

    private List<ChargeItem> mChargeItems;
    private Context mContext;

    public ChargeListAdapter(List<ChargeItem> chargeItems, Context context) {
        this.mChargeItems = chargeItems;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return UtilList.getCount(mChargeItems);
    }

    @Override
    public Object getItem(int position) {
        return mChargeItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id, so ids shift whenever refresh or addItems changes the
        // list.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View contentView, ViewGroup parent) {

        ViewHolder holder;

        if (contentView == null) {
            holder = new ViewHolder();
            // The row is inflated without a parent, which is why the InflateParams lint warning is
            // suppressed on this method.
            contentView = LayoutInflater.from(mContext).inflate(R.layout.activity_my_card_list_item, null);
            holder.mTvCardNo = (TextView) contentView.findViewById(R.id.tv_card_num);
            holder.mTvCardState = (TextView) contentView.findViewById(R.id.tv_card_state);
            holder.mTvPayFee = (TextView) contentView.findViewById(R.id.tv_pay_money);
            holder.mTvOrderNo = (TextView) contentView.findViewById(R.id.tv_orderId);
            holder.mTvPayMehtod = (TextView) contentView.findViewById(R.id.tv_pay_way);
            holder.mTvPayTime = (TextView) contentView.findViewById(R.id.tv_pay_time);

            // Storing the holder as the tag lets a recycled row skip the findViewById lookups in
            // the else branch.
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        final ChargeItem item = mChargeItems.get(position);
        holder.mTvCardNo.setText(item.getDeviceNo());
        // "0".equals(...) accepts null, so a null or unrecognised status ends in the unknown label
        // rather than throwing.
        if ("0".equals(item.getWriteStatus())) {
            holder.mTvCardState.setText("未写入设备");
        } else if ("1".equals(item.getWriteStatus())) {
            // Only the exact value "meter" selects the meter label, and any other type selects the
            // card label; getDeviceType must be non-null when the status is "1".
            if (item.getDeviceType().equals("meter")) {
                holder.mTvCardState.setText("已写入蓝牙表");
            } else {
                holder.mTvCardState.setText("已写入蓝牙卡");
            }
        } else {
            holder.mTvCardState.setText("未知");
        }
        // The fee is shown in its string form followed by the yuan sign, e.g. 50 becomes "50元".
        holder.mTvPayFee.setText(item.getPaymentFee() + "元");
        holder.mTvOrderNo.setText(item.getPaymentOrderNo());
        if ("ALIPAY".equals(item.getPaymentMethod())) {
            holder.mTvPayMehtod.setText("支付宝");
        } else if ("WECHAT".equals(item.getPaymentMethod())) {
            holder.mTvPayMehtod.setText("微信支付");
        } else {
            holder.mTvPayMehtod.setText("其他支付方式");
        }
        holder.mTvPayTime.setText(item.getPaymentTime());

        // A new listener is set on every bind so that it captures this position's item; a recycled
        // row would otherwise open the record it showed before.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goChargeDetailActivity(mContext, item);
            }
        });
        return contentView;
    }

    class ViewHolder {

        public TextView mTvPayTime;
        public TextView mTvPayMehtod;
        public TextView mTvOrderNo;
        public TextView mTvPayFee;
        public TextView mTvCardState;
        public TextView mTvCardNo;
    }

    public void refresh(List<ChargeItem> chargeItems) {
        mChargeItems = chargeItems;
        notifyDataSetChanged();
    }

    public void addItems(List<ChargeItem> chargeItems) {
        // If the current list has items, the new page is added into that same list object, which
        // the caller also holds; otherwise refresh adopts the incoming list, and later appends go
        // into it.
        if (UtilList.isNotEmpty(mChargeItems)) {
            mChargeItems.addAll(chargeItems);
            notifyDataSetChanged();
        } else {
            refresh(chargeItems);
        }
    }
}

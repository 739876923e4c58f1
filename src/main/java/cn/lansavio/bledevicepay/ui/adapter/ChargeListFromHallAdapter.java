/*
 * Binds charge records paid at a service hall to list rows and opens the hall charge detail screen
 * on tap. getView inflates a row or reuses a recycled one, caches its TextViews in a ViewHolder
 * kept as the row's tag, and copies the item's card number, fee, flow number, bank and date into
 * them. refresh replaces the stored list and addItems appends to it; both call
 * notifyDataSetChanged.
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
import cn.lansavio.bledevicepay.data.bean.ChargeItemFromHall;

import com.lansavio.frameworkbase.utils.UtilList;

import java.util.List;

public class ChargeListFromHallAdapter extends BaseAdapter {

    private List<ChargeItemFromHall> mChargeItems;
    private Context mContext;

    public ChargeListFromHallAdapter(List<ChargeItemFromHall> chargeItems, Context context) {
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
        // Row ids are list positions, so they are not stable across refresh or addItems.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View contentView, ViewGroup parent) {

        ViewHolder holder;

        if (contentView == null) {
            holder = new ViewHolder();
            contentView = LayoutInflater.from(mContext).inflate(R.layout.activity_charge_item_from_hall, null);
            holder.mTvCardNo = (TextView) contentView.findViewById(R.id.tv_card_num);
            holder.mTvCardState = (TextView) contentView.findViewById(R.id.tv_card_state);
            holder.mTvPayFee = (TextView) contentView.findViewById(R.id.tv_pay_money);
            holder.mTvOrderNo = (TextView) contentView.findViewById(R.id.tv_orderId);
            holder.mTvPayBank = (TextView) contentView.findViewById(R.id.tv_pay_way);
            holder.mTvPayTime = (TextView) contentView.findViewById(R.id.tv_pay_time);

            // The tag holds the holder so the else branch can reuse the cached views without
            // searching the layout again.
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        final ChargeItemFromHall item = mChargeItems.get(position);
        holder.mTvCardNo.setText(item.getiCCARD_NO());
        // Every hall record gets the same paid label; the item carries no status field that is
        // read here.
        holder.mTvCardState.setText("已缴纳");
        // The fee is shown in its string form with the yuan sign appended, e.g. 30 shows as "30元".
        holder.mTvPayFee.setText(item.getpAY_FEE() + "元");
        holder.mTvOrderNo.setText(item.getfLOW_NO());
        // The bank value is shown as received, with no mapping to a display name.
        holder.mTvPayBank.setText(item.getpAY_BANK());
        holder.mTvPayTime.setText(item.getpAY_DATE());

        // The listener is replaced on each bind so that a recycled row opens its current item, not
        // the one it showed earlier.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goChargeDetailFromHallActivity(mContext, item);
            }
        });
        return contentView;
    }

    class ViewHolder {

        public TextView mTvPayTime;
        public TextView mTvPayBank;
        public TextView mTvOrderNo;
        public TextView mTvPayFee;
        public TextView mTvCardState;
        public TextView mTvCardNo;
    }

    public void refresh(List<ChargeItemFromHall> chargeItems) {
        mChargeItems = chargeItems;
        notifyDataSetChanged();
    }

    public void addItems(List<ChargeItemFromHall> chargeItems) {
        // A non-empty current list is extended in place, mutating the list object shared with the
        // caller; an empty one is replaced by the incoming list through refresh.
        if (UtilList.isNotEmpty(mChargeItems)) {
            mChargeItems.addAll(chargeItems);
            notifyDataSetChanged();
        } else {
            refresh(chargeItems);
        }
    }
}

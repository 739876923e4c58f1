/*
 * Fills notice rows with a title, a formatted creation time and a message body. getView reuses a
 * recycled row when given one, looking up its three TextViews only on first inflation and keeping
 * them in a ViewHolder tagged onto the row. refresh swaps the list and addItems appends a page,
 * each followed by notifyDataSetChanged. Rows have no click listener here.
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
import cn.lansavio.bledevicepay.future.resp.NoticeListBean;

import com.lansavio.frameworkbase.utils.UtilList;

import java.util.List;

public class NoticeListAdapter extends BaseAdapter {

    private List<NoticeListBean> list;
    private Context mContext;

    public NoticeListAdapter(List<NoticeListBean> list, Context context) {
        this.list = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return UtilList.getCount(list);
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change when the list is replaced or extended.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View contentView, ViewGroup parent) {

        ViewHolder holder;

        if (contentView == null) {
            holder = new ViewHolder();
            // Inflating without a parent is why the InflateParams warning is suppressed on this
            // method.
            contentView = LayoutInflater.from(mContext).inflate(R.layout.activity_notice_list_item, null);
            holder.item_tv1= (TextView) contentView.findViewById(R.id.item_tv1);
            holder.item_tv2= (TextView) contentView.findViewById(R.id.item_tv2);
            holder.item_tv3= (TextView) contentView.findViewById(R.id.item_tv3);

            // The tag carries the holder so that later binds of this row skip the lookups.
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        final NoticeListBean bean = list.get(position);
        holder.item_tv1.setText(bean.getTitle());
        // The time is shown as the bean's preformatted string; no date formatting is done here.
        holder.item_tv2.setText(bean.getCreate_time_Str());
        holder.item_tv3.setText(bean.getMessage());

        return contentView;
    }

    class ViewHolder {

        public TextView item_tv1;
        public TextView item_tv2;
        public TextView item_tv3;
    }

    public void refresh(List<NoticeListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addItems(List<NoticeListBean> list) {
        // With items already present, the page is added into the existing list object; otherwise
        // the incoming list becomes the stored one through refresh.
        if (UtilList.isNotEmpty(this.list)) {
            this.list.addAll(list);
            notifyDataSetChanged();
        } else {
            refresh(list);
        }
    }
}

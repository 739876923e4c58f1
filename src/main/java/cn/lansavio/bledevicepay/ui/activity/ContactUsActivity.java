/*
 * Lists service offices in a ListView, using the office list from OfficeAddrActivity.getOffices
 * and wrapping it in a ContactAdapter. initTop builds the title bar and wires the back button
 * directly, without a binding class. initViews finds the list by id and sets the adapter.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.ui.adapter.ContactAdapter;

import com.lansavio.frameworkui.base.defaults.activity.BaseCustomTopActivity;

/**
 * 功能描述：联系我们界面，列出全部服务网点（与OfficeAddrActivity地图上的网点为同一份）
 */
public class ContactUsActivity extends BaseCustomTopActivity {

    private ListView mLvContact;

    private ContactAdapter mContactAdapter;

    @Override
    protected void initSystemBar() {
    }

    @Override
    protected void initTop() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_common_top, null);
        TextView tv_title = (TextView) view.findViewById(R.id.common_top_id_title);
        tv_title.setText("联系我们");
        // The back click is wired by hand here because no binding class assigns it for this
        // screen.
        view.findViewById(R.id.common_top_id_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setCustomTop(view);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_contact_us);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mLvContact = (ListView) findViewById(R.id.contact_us_id_list);
        // Called as a static method, so this list shares its data with the office map screen.
        mContactAdapter = new ContactAdapter(OfficeAddrActivity.getOffices(), this);
        mLvContact.setAdapter(mContactAdapter);
    }
}

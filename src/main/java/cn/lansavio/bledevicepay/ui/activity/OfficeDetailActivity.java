/*
 * Shows one service office that arrives as the Serializable "item" extra. initViews copies its
 * name, phone, address, service and bus text into the bound text views. Tapping the phone number
 * opens the dialler with that number, the top bar's right-hand text opens the map screen for this
 * office, and back closes the screen.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.application.IntentManager;
import cn.lansavio.bledevicepay.data.bean.ContactItem;

import com.lansavio.frameworkui.base.defaults.activity.BaseCustomTopActivity;

public class OfficeDetailActivity extends BaseCustomTopActivity {
    public TextView mTvName,mTvPhone,mTvAddr,mTvService,mTvBus;
    /**
     * Kept after initViews so that onClickRight can pass the same item on to the map screen.
     */
    private ContactItem mContactItem;
    @Override
    protected void initTop() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_common_top,null);
        TextView tv = (TextView)view.findViewById(R.id.common_top_id_title);
        tv.setText("服务网点");
        TextView tvRight = (TextView)view.findViewById(R.id.common_top_id_right_txt);
        tvRight.setText("地图");
        setCustomTop(view);
    }
    public void onClickBack(){
        finish();
    }
    public void onClickRight(){

        IntentManager.goOfficeAddrActivity(this,mContactItem);
    }
    @Override
    protected void initSystemBar() {

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_office_detail);
    }


    @Override
    protected void initViews() {
        super.initViews();
        // The extra has to be present, because every line below dereferences mContactItem.
        mContactItem = (ContactItem)getIntent().getSerializableExtra("item");
        mTvName.setText(mContactItem.getName());
        mTvPhone.setText(mContactItem.getPhone());
        mTvAddr.setText(mContactItem.getAddr());
        mTvService.setText(mContactItem.getService());
        mTvBus.setText(mContactItem.getTransportation());
    }

    public void onClickPhone(){
        // The number is read back from the text view, so the dialler gets exactly the text
        // initViews displayed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mTvPhone.getText().toString()));
        intent .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}

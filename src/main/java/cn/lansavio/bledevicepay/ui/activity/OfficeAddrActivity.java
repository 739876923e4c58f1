/*
 * Shows service offices as markers on a Baidu map, in one of two modes picked by the Serializable
 * "item" extra. With no extra, initViews takes the built-in list from getOffices, and initOverlay
 * puts one marker per office and centres the map on the first one; tapping a marker then opens
 * that office's detail screen. With an extra, only that office is marked and centred. mOffices and
 * mMarkers are filled in the same order, and the marker listener relies on that shared index. The
 * map view is told about each resume, pause and destroy step.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.application.IntentManager;
import cn.lansavio.bledevicepay.data.bean.ContactItem;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.lansavio.frameworkui.base.defaults.activity.BaseCustomTopActivity;

import java.util.ArrayList;
import java.util.List;

public class OfficeAddrActivity extends BaseCustomTopActivity {
    /**
     * Filled by OfficeAddrActivity_ViewBinding, and it must be set before initViews calls getMap
     * on it.
     */
    public MapView mMapView;
    private BaiduMap mBaiduMap;

    private List<ContactItem> mOffices;
    /**
     * Built only in the list mode, holding one Marker per entry of mOffices at the same index.
     */
    private List<Marker> mMarkers;
    @Override
    protected void initTop() {
        // Inflated with no parent and passed to setCustomTop as the top bar; the right-hand text
        // set here is the view the binder links to onClickRight.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_common_top,null);
        TextView tv = (TextView)view.findViewById(R.id.common_top_id_title);
        tv.setText("服务网点");
        TextView tvRight = (TextView)view.findViewById(R.id.common_top_id_right_txt);
        tvRight.setText("全部");
        setCustomTop(view);
    }

    /**
     * Opens the contact screen from the top bar's right-hand text.
     */
    public void onClickRight(){
        IntentManager.goContactUsActivity(this);
    }
    public void onClickBack(){
        finish();
    }

    @Override
    protected void initSystemBar() {

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_office_addr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // This is null when the screen is opened without an item, and that picks the all-offices
        // branch below.
        ContactItem contactItem = (ContactItem)getIntent().getSerializableExtra("item");
        mBaiduMap = mMapView.getMap();
        if(contactItem ==null){
            mOffices = getOffices();
            // The zoom is fixed at 14 only in this branch; the single-office branch leaves the
            // map's zoom as it is.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14.0f));
            initOverlay();
            mBaiduMap
                    .setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                        public boolean onMarkerClick(final Marker marker) {
                            // Matches the tapped marker by reference against mMarkers and opens
                            // the office at the same index; a marker not in the list matches
                            // nothing.
                            for(int i=0;i<mOffices.size();i++){
                                if(marker==mMarkers.get(i))
                                    IntentManager.goOfficeDetailActivity(OfficeAddrActivity.this,mOffices.get(i));
                            }

                            // Returns true for every tap, whether a marker matched or not.
                            return true;
                        }
                    });
        }else{
            //定义Maker坐标点
            LatLng point = new LatLng(Double.valueOf(contactItem.getLatitude()), Double.valueOf(contactItem.getLongitude()));
            // The icon shows the office's name and phone, built the same way as in the list mode.
            BitmapDescriptor bd =getPosBitmap(contactItem.getName(),contactItem.getPhone());
            //构建MarkerOption，用于在地图上添加Marker
            MarkerOptions option = new MarkerOptions().position(point).icon(bd);
            option.animateType(MarkerOptions.MarkerAnimateType.drop);
            //在地图上添加Marker，并显示
            mBaiduMap.addOverlay(option);
            // Moves the map's centre to the single office.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
        }
    }
    /**
     * The ten built-in offices, shown as markers here and listed by ContactUsActivity.
     */
    public static List<ContactItem> getOffices(){
        // Builds a new list on each call, so a caller that changes it does not affect later calls.
        // Each entry passes name, address, phone, an empty string, bus routes and two coordinate
        // strings to ContactItem, in that order.
        List<ContactItem> mOffices = new ArrayList<>();
        mOffices.add(new ContactItem("示范燃气","示范省示范市中心区环城南路100号 ","0000-00000000","","509路，36路，k155路，k164路","116.995449","36.619118"));
        mOffices.add(new ContactItem("示范燃气第一服务站","示范路1号","0000-00000000  ","","1路， 74路，78路，132路","116.986156","36.666381"));
        mOffices.add(new ContactItem("示范燃气第二服务站","示范路2号  ","0000-00000000","","6路，128路，k157路，k92路","116.979781","36.638036"));
        mOffices.add(new ContactItem("示范燃气(第三服务站)","示范路3号","0000-00000000","","505路，k100路，k107路，k27路","116.954597","36.681585"));
        mOffices.add(new ContactItem("示范燃气(第四服务站)","示范路4号","0000-00000000","","82路，127路","116.986416","36.708401"));
        mOffices.add(new ContactItem("示范燃气(第五服务站)","示范路5号","0000-00000000","","9路，61路，81路，38路","116.94575","36.657744"));
        mOffices.add(new ContactItem("示范燃气(第一客服大厅)","示范路6号","0000-00000000","","82路，127路","116.994719","36.639444"));
        mOffices.add(new ContactItem("示范燃气(第二客服大厅)","示范路7号","0000-00000000","","82路，127路","117.015134","36.713434"));
        mOffices.add(new ContactItem("示范燃气(第三客服大厅)","示范路8号","0000-00000000","","82路，127路","117.021908","36.687889"));
        mOffices.add(new ContactItem("示范燃气(第四客服大厅)","示范路9号","0000-00000000","","82路，127路","117.022041","36.617014"));
        return mOffices;
    }
    /**
     * Fills a freshly inflated layout_position_item with the name and phone and turns that view
     * into the marker's bitmap; initOverlay calls this once per office.
     */
    private BitmapDescriptor getPosBitmap(String name,String phone){
        //获取自定义布局View
        View customView = LayoutInflater.from(this).inflate(R.layout.layout_position_item, null);
        TextView tvName = (TextView)customView.findViewById(R.id.office_addr_id_name);
        TextView tvPhone = (TextView)customView.findViewById(R.id.office_addr_id_phone);
        tvName.setText(name);
        tvPhone.setText(phone);
        return BitmapDescriptorFactory.fromView(customView);
    }
    /**
     * 为所有网点添加Marker，并将地图定位到第一个网点
     */
    public void initOverlay() {
        mMarkers = new ArrayList<>();
        // Adds the markers in list order and keeps each returned Marker, which the click listener
        // in initViews needs in order to map a tap back to an office.
        for(int i=0;i<mOffices.size();i++) {
            //定义Maker坐标点
            LatLng point = new LatLng(Double.valueOf(mOffices.get(i).getLatitude()), Double.valueOf(mOffices.get(i).getLongitude()));
            BitmapDescriptor bd =getPosBitmap(mOffices.get(i).getName(),mOffices.get(i).getPhone());

            //构建MarkerOption，用于在地图上添加Marker
            MarkerOptions option = new MarkerOptions().position(point).icon(bd);
            option.animateType(MarkerOptions.MarkerAnimateType.drop);
            //在地图上添加Marker，并显示
            mMarkers.add((Marker) mBaiduMap.addOverlay(option));
        }
        // Double.valueOf throws NumberFormatException on a coordinate string that isn't numeric,
        // and get(0) would throw on an empty list; getOffices returns ten entries.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(Double.valueOf(mOffices.get(0).getLatitude()),Double.valueOf(mOffices.get(0).getLongitude()))));
        mBaiduMap
                .setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
                    public void onMarkerDrag(Marker marker) {
                    }

                    public void onMarkerDragEnd(Marker marker) {


                    }

                    public void onMarkerDragStart(Marker marker) {
                    }
                });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each lifecycle step is passed on to the MapView after the base class has handled it.
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }
}

package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's MapView: a plain view with no tiles and no network. Each marker
 * added through getMap().addOverlay() becomes a child ImageView showing the marker's icon, in the
 * order added, placed by Web Mercator projection around the map centre at the map's zoom (anchored
 * at the icon's bottom centre). A click on a marker's child view (a user's tap, or a test's
 * getChildAt(i).performClick()) goes to BaiduMap's OnMarkerClickListener with that Marker.
 */
public class MapView extends FrameLayout {
    private final BaiduMap mBaiduMap = new BaiduMap(this);
    private final List<Marker> mMarkers = new ArrayList<>();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.rgb(0xEA, 0xE6, 0xDC));
    }

    public BaiduMap getMap() {
        return mBaiduMap;
    }

    /**
     * Empty here, like onPause; in the Baidu SDK, MapView's onResume and onPause carry the map
     * through the activity's lifecycle.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mMarkers.clear();
        removeAllViews();
    }

    void addMarker(final Marker marker, MarkerOptions.MarkerAnimateType animateType) {
        ImageView view = new ImageView(getContext());
        if (marker.mIcon != null) {
            view.setImageBitmap(marker.mIcon.mBitmap);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaiduMap.onMarkerClick(marker);
            }
        });
        mMarkers.add(marker);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (animateType == MarkerOptions.MarkerAnimateType.drop) {
            int height = marker.mIcon != null ? marker.mIcon.mBitmap.getHeight() : 0;
            view.setTranslationY(-Math.max(getHeight(), height));
            view.animate().translationY(0).setDuration(300);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        double worldSize = 256 * Math.pow(2, mBaiduMap.mZoom);
        double centreX = projectX(mBaiduMap.mTarget.longitude) * worldSize;
        double centreY = projectY(mBaiduMap.mTarget.latitude) * worldSize;
        for (int i = 0; i < getChildCount() && i < mMarkers.size(); i++) {
            View child = getChildAt(i);
            Marker marker = mMarkers.get(i);
            if (marker.mPosition == null) {
                continue;
            }
            int x = (int) Math.round((right - left) / 2.0 + projectX(marker.mPosition.longitude) * worldSize - centreX);
            int y = (int) Math.round((bottom - top) / 2.0 + projectY(marker.mPosition.latitude) * worldSize - centreY);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            child.layout(x - width / 2, y - height, x - width / 2 + width, y);
        }
    }

    private static double projectX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double projectY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}

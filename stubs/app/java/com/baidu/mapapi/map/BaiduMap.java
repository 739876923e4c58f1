package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's BaiduMap: keeps the map centre and zoom and the markers added
 * to it; the MapView shows each marker as a child view, and a click on that view is reported to
 * the OnMarkerClickListener with the Marker that addOverlay returned. No tiles, no network.
 */
public class BaiduMap {
    private final MapView mMapView;
    // The SDK's starting status: zoom 12 over the centre of Beijing.
    float mZoom = 12.0f;
    LatLng mTarget = new LatLng(39.915, 116.404);
    private OnMarkerClickListener mOnMarkerClickListener;
    // Markers are dragged only when made draggable, which the app never asks for, so this
    // listener is kept but never called (as in the SDK).
    private OnMarkerDragListener mOnMarkerDragListener;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.mZoom != null) {
            mZoom = update.mZoom;
        }
        if (update.mTarget != null) {
            mTarget = update.mTarget;
        }
        mMapView.requestLayout();
    }

    public Marker addOverlay(MarkerOptions options) {
        Marker marker = new Marker(options.mPosition, options.mIcon);
        mMapView.addMarker(marker, options.mAnimateType);
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        mOnMarkerDragListener = listener;
    }

    void onMarkerClick(Marker marker) {
        if (mOnMarkerClickListener != null) {
            mOnMarkerClickListener.onMarkerClick(marker);
        }
    }
}

package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MarkerOptions: where a marker stands, its image and how it
 * appears (drop: falls into place from above).
 */
public class MarkerOptions {
    LatLng mPosition;
    BitmapDescriptor mIcon;
    MarkerAnimateType mAnimateType = MarkerAnimateType.none;

    public enum MarkerAnimateType {
        none, drop
    }

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions animateType(MarkerAnimateType type) {
        mAnimateType = type;
        return this;
    }
}

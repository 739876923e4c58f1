package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MapStatusUpdate: a change of zoom level or of map centre;
 * a part left null stays as it is.
 */
public class MapStatusUpdate {
    final Float mZoom;
    final LatLng mTarget;

    MapStatusUpdate(Float zoom, LatLng target) {
        mZoom = zoom;
        mTarget = target;
    }
}

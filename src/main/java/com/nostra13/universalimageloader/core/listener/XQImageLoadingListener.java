/*
 * Behaves exactly like SimpleImageLoadingListener; the constructor ignores its Context.
 */
package com.nostra13.universalimageloader.core.listener;

import android.content.Context;

public class XQImageLoadingListener extends SimpleImageLoadingListener {
    public XQImageLoadingListener(Context context) {

    }
}

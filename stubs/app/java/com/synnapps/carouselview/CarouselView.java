/*
 * The attrs and defStyleAttr go only to FrameLayout here, whereas the library's CarouselView also
 * reads its own styled attributes from them, such as slide interval and indicator colours.
 */
package com.synnapps.carouselview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for com.synnapps CarouselView (not on Maven Central): a FrameLayout holding one
 * ViewPager (child 0) with setPageCount pages; each page is an ImageView that the ImageListener
 * fills for its position when the pager creates it. No auto-slide and no page indicator.
 */
public class CarouselView extends FrameLayout {
    private final ViewPager mViewPager;
    private ImageListener mImageListener;
    private int mPageCount;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarouselView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPageCount(int pageCount) {
        mPageCount = pageCount;
        mViewPager.setAdapter(new CarouselPagerAdapter());
    }

    public void setImageListener(ImageListener imageListener) {
        mImageListener = imageListener;
    }

    private class CarouselPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (mImageListener != null) {
                mImageListener.setImageForPosition(position, imageView);
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mPageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}

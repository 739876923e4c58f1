/*
 * A vertical, centred LinearLayout that shows one of three loading indicators, chosen once at
 * construction from the progressType attribute. init inflates the matching layout and adds it as
 * the only child. start and stop do something only for the tween type, driving the frame animation
 * of that layout's ImageView drawable.
 */
package com.lansavio.frameworkui.widgt.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lansavio.frameworkui.R;

/**
 * 包含了各种风格的加载进度条
 */
public class ComplexProgress extends LinearLayout {

    /**
     * 传统的圆圈加载进度
     */
    public static final int CIRCLE_PROGRESS = 0;
    /**
     * 补间动画加载进度
     */
    public static final int TWEEN_PROGRESS = 1;
    /**
     * material 风格加载进度
     */
    public static final int MATERIAL_PROGRESS = 2;
    //风格
    private int mProgressType;

    public ComplexProgress(Context context) {
        super(context);
        init(context, null);
    }

    public ComplexProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ComplexProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        // With no XML attributes, the type comes from the library's default progress style. In
        // both branches a missing attribute means MATERIAL_PROGRESS (2).
        if (attrs == null) {
            TypedArray typedArray = context.obtainStyledAttributes(R.style.res_style_progress, R.styleable.ComplexProgress);
            mProgressType = typedArray.getInt(R.styleable.ComplexProgress_progressType, MATERIAL_PROGRESS);
            typedArray.recycle();
        } else {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ComplexProgress);
            mProgressType = typedArray.getInt(R.styleable.ComplexProgress_progressType, MATERIAL_PROGRESS);
            typedArray.recycle();
        }
        View view;
        if (mProgressType == CIRCLE_PROGRESS) {
            view = LayoutInflater.from(context).inflate(R.layout.res_layout_circle_progress, null);
        } else if (mProgressType == TWEEN_PROGRESS) {
            view = LayoutInflater.from(context).inflate(R.layout.res_layout_tween_progress, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.res_layout_material_progress, null);
        }

        // The layout was inflated with no parent, so its size comes only from these WRAP_CONTENT
        // parameters.
        addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void start() {
        if (mProgressType == TWEEN_PROGRESS) {
            ImageView iv = (ImageView) findViewById(R.id.base_id_content_tween_progress);
            // The tween layout's ImageView must hold an AnimationDrawable, otherwise this cast
            // throws.
            AnimationDrawable ad = (AnimationDrawable) iv.getDrawable();
            ad.start();
        }
    }

    public void stop() {
        if (mProgressType == TWEEN_PROGRESS) {
            ImageView iv = (ImageView) findViewById(R.id.base_id_content_tween_progress);
            // the frame animation started in start() runs on the drawable, not on the view
            if (iv.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) iv.getDrawable()).stop();
            }
            // clearAnimation also drops any view animation set on the ImageView.
            iv.clearAnimation();
        }
    }
}

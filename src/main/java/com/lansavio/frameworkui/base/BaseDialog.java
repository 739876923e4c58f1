/*
 * Builds a dialog from a fixed frame layout holding a title, a content slot, and either one button
 * or a left/right pair. Subclasses fill the slot by calling setContentView inside initLayout.
 * onCreate inflates the frame and looks up its views before it calls initLayout and initViews, so
 * the content and button setters only work from then on. All three buttons report to onClick,
 * which forwards the click to the matching listener. The dialog never dismisses itself, so each
 * listener decides whether to close it.
 */
package com.lansavio.frameworkui.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lansavio.frameworkui.R;

/**
 * 基类对话框：标题、内容（initLayout中setContentView）、单个或左右两个按钮<br/>
 * 按钮只回调监听，是否关闭由监听决定
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    protected Context mContext;

    private ViewGroup mFlContent;
    private TextView mTvTitle;
    private TextView mTvSingle;
    private TextView mTvLeft;
    private TextView mTvRight;

    private OnSingleListener mSingleListener;
    private OnLeftListener mLeftListener;
    private OnRightListener mRightListener;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content is set, so it comes before the frame
        // layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Calls super because this class's own setContentView overrides put views into the content
        // slot, and that slot does not exist yet.
        super.setContentView(R.layout.res_layout_base_dialog);
        mFlContent = (ViewGroup) findViewById(R.id.base_dialog_id_content);
        mTvTitle = (TextView) findViewById(R.id.base_dialog_id_title);
        mTvSingle = (TextView) findViewById(R.id.base_dialog_id_single);
        mTvLeft = (TextView) findViewById(R.id.base_dialog_id_left);
        mTvRight = (TextView) findViewById(R.id.base_dialog_id_right);
        mTvSingle.setOnClickListener(this);
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        initLayout();
        initViews();
    }

    protected abstract void initLayout();

    protected abstract void initViews();

    /**
     * 内容布局，放在标题与按钮之间
     */
    @Override
    public void setContentView(int layoutResID) {
        // Inflated against the slot with attachToRoot false so the slot's layout params apply. The
        // view is then handed to setContentView(View), which replaces any earlier content.
        setContentView(LayoutInflater.from(getContext()).inflate(layoutResID, mFlContent, false));
    }

    @Override
    public void setContentView(View view) {
        // Replaces rather than appends, so calling it twice leaves only the last view. mFlContent
        // is null until onCreate, so this must run from initLayout or later.
        mFlContent.removeAllViews();
        mFlContent.addView(view);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // setTitle may be called before onCreate has found the title view. In that case the text
        // only reaches Dialog's own title.
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    /**
     * 只显示一个按钮
     */
    public void setSingle(String text) {
        // Shows only the single button and hides the pair. setDouble does the reverse, so
        // whichever is called last decides the layout.
        mTvSingle.setText(text);
        mTvSingle.setVisibility(View.VISIBLE);
        mTvLeft.setVisibility(View.GONE);
        mTvRight.setVisibility(View.GONE);
    }

    /**
     * 显示左右两个按钮
     */
    public void setDouble(String left, String right) {
        mTvLeft.setText(left);
        mTvRight.setText(right);
        mTvLeft.setVisibility(View.VISIBLE);
        mTvRight.setVisibility(View.VISIBLE);
        mTvSingle.setVisibility(View.GONE);
    }

    public void setOnSingleListener(OnSingleListener listener) {
        mSingleListener = listener;
    }

    public void setOnDoubleListener(OnLeftListener left, OnRightListener right) {
        mLeftListener = left;
        mRightListener = right;
    }

    @Override
    public void onClick(View view) {
        // Matches the clicked view against the three buttons. A button with no listener set does
        // nothing when clicked.
        if (view == mTvSingle && mSingleListener != null) {
            mSingleListener.onSingle();
        } else if (view == mTvLeft && mLeftListener != null) {
            mLeftListener.onLeft();
        } else if (view == mTvRight && mRightListener != null) {
            mRightListener.onRight();
        }
    }

    public interface OnSingleListener {
        void onSingle();
    }

    public interface OnLeftListener {
        void onLeft();
    }

    public interface OnRightListener {
        void onRight();
    }
}

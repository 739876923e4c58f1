/*
 * Base Activity that hosts subclass layouts inside a shared content container and switches that
 * container against a loading spinner, an empty-message view and a retry view. initBaseViews looks
 * the four views up by id, and setContentView adds content into the container, so content given
 * while the container is still null is dropped. setLoading, setEmpty and setRetry each show one of
 * the four views and hide the others, and taps on the retry view reach the listener set through
 * setOnRetryListener. Fragments are swapped into the view returned by getContentId, finish(true)
 * pops that back stack first, and onDestroy closes both waiting dialogs.
 */
package com.lansavio.frameworkui.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansavio.frameworkbase.utils.UtilLog;
import com.lansavio.frameworkui.R;
import com.lansavio.frameworkui.widgt.progress.ComplexProgress;

import java.util.List;

/**
 * 基类Activity，初始化基本UI，提供加载，空信息提示，重试功能<br/>
 * 提供添加Fragment切换模式，默认R.id.base_id_content_root为内容布局
 */
public abstract class BaseUIActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 内容布局
     */
    private ViewGroup mFlContent;

    /**
     * 加载图标
     */
    private ComplexProgress mCpLoading;

    /**
     * 空信息
     */
    private TextView mTvEmpty;

    /**
     * 重试
     */
    private TextView mTvRetry;

    /**
     * 重试监听
     */
    private OnRetryListener mRetryListener;

    /**
     * 等待对话框
     */
    private Dialog mWaitDialog;

    /**
     * 等待对话框
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void initBaseViews() {
        // The layout installed through setSuperContentView must contain all four ids; mTvRetry is
        // dereferenced right below, so a layout without the retry view throws here.
        mFlContent = (ViewGroup) this.findViewById(R.id.base_id_content_root);
        mCpLoading = (ComplexProgress) this.findViewById(R.id.base_id_content_progress);
        mTvEmpty = (TextView) this.findViewById(R.id.base_id_content_empty);
        mTvRetry = (TextView) this.findViewById(R.id.base_id_content_retry);
        mTvRetry.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        // Binds the subclass's annotated fields against this Activity's current view hierarchy.
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View view) {
        // Only the retry view is registered with this listener, in initBaseViews, so other ids
        // fall through unless a subclass overrides onClick.
        if (view.getId() == R.id.base_id_content_retry) {
            // 重试
            this.retry();
        }
    }

    /**
     * 填充界面
     *
     * @param layoutResID 布局号
     */
    public void setContentView(int layoutResID) {
        // Ids of zero or below are logged and not inflated; a valid id is inflated without a
        // parent and routed through setContentView(View), so it lands in the content container
        // instead of replacing the window content.
        if (layoutResID > 0) {
            this.setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
        } else {
            UtilLog.e("Error layout res!");
        }
    }

    /**
     * 填充界面
     *
     * @param view 界面布局
     */
    @Override
    public void setContentView(View view) {
        // Overrides the framework method, so it never replaces the base layout; the view is added
        // rather than swapped, so repeated calls stack children in the container.
        if (view != null && mFlContent != null) {
            mFlContent.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * 继承设置界面时调用，以支持切换
     *
     * @param view 默认界面布局
     */
    protected void setSuperContentView(View view) {
        // Reaches the real Activity content, which is how the base layout carrying the content,
        // progress, empty and retry ids gets installed.
        super.setContentView(view);
    }

    protected void setSuperContentView(int id) {
        super.setContentView(id);
    }

    /**
     * 设置界面加载ID，添加Fragment时，将其加载到此控件内
     *
     * @return 默认为内容布局ID
     */
    public int getContentId() {
        // addFragment uses this id as its replace target, so a subclass can override it to load
        // fragments into another container.
        return R.id.base_id_content_root;
    }

    /**
     * 加载Fragment
     *
     * @param cls        生成的Fragment类
     */
    public void addFragment(Class<? extends BaseUIFragment> cls) {
        // Defaults to no arguments and no animation.
        addFragment(cls, null, false);
    }

    /**
     * 加载Fragment
     *
     * @param cls        生成的Fragment类
     * @param bundle     参数
     */
    public void addFragment(Class<? extends BaseUIFragment> cls, Bundle bundle) {
        addFragment(cls, bundle, false);
    }

    /**
     * 加载Fragment
     *
     * @param cls        生成的Fragment类
     * @param bundle     参数
     * @param animate    是否使用切换动画
     */
    public void addFragment(Class<? extends BaseUIFragment> cls, Bundle bundle, boolean animate) {
        // The fragment is created through its no-argument constructor; if that fails, the
        // exception is printed and no transaction is committed, so the screen does not change.
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        List<Fragment> fragments = manager.getFragments();
        // Whenever the manager returns a fragment list, the transaction joins the back stack, so
        // Back brings the replaced fragment back; with a null list the fragment is placed without
        // a back entry.
        if (fragments != null) {
            transaction.addToBackStack(null);
        }
        if (animate) {
            // Enter and exit animations for this replace, then the pop-enter and pop-exit pair
            // used when the back stack is popped.
            transaction.setCustomAnimations(R.anim.res_translate_left_in, R.anim.res_translate_left_out, R.anim.res_translate_right_in,
                    R.anim.res_translate_right_out);
        }
        try {
            BaseUIFragment fragment = cls.newInstance();
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            // replace removes the fragment currently in the container before adding the new one.
            transaction.replace(getContentId(), fragment).commit();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭当前界面
     *
     * @param pop true：优先出栈，false：直接关闭当前Activity
     */
    public void finish(boolean pop) {
        // Example: with two back-stack entries, finish(true) pops one and keeps the Activity; with
        // zero entries it closes the Activity.
        if (!pop) {
            // 直接关闭
            this.finish();
        } else {
            // 判断堆栈
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                this.finish();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    /**
     * true hides content, retry and empty views, shows the progress view and starts its animation;
     * false restores the content and stops it. Each view is null-checked, so a call before
     * initBaseViews does nothing.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            if (mFlContent != null) {
                mFlContent.setVisibility(View.GONE);
            }
            if (mCpLoading != null) {
                mCpLoading.setVisibility(View.VISIBLE);
            }
            if (mTvRetry != null) {
                mTvRetry.setVisibility(View.GONE);
            }
            if (mTvEmpty != null) {
                mTvEmpty.setVisibility(View.GONE);
            }
            if (mCpLoading != null) {
                mCpLoading.start();
            }
        } else {
            if (mFlContent != null) {
                mFlContent.setVisibility(View.VISIBLE);
            }
            if (mCpLoading != null) {
                mCpLoading.setVisibility(View.GONE);
            }
            if (mTvRetry != null) {
                mTvRetry.setVisibility(View.GONE);
            }
            if (mTvEmpty != null) {
                mTvEmpty.setVisibility(View.GONE);
            }
            if (mCpLoading != null) {
                mCpLoading.stop();
            }
        }
    }

    public TextView getEmpty() {
        return mTvEmpty;
    }

    public void setEmptyAppearance(int text, int drawable) {
        // text must be a positive resource id and drawable zero or more; a zero drawable passed on
        // means no top image.
        if (text > 0 && drawable >= 0) {
            setEmptyAppearance(getString(text), drawable);
        }
    }

    public void setEmptyAppearance(String text, int drawable) {
        if (mTvEmpty != null) {
            mTvEmpty.setText(text);
            // The drawable goes in the top slot, above the text.
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
        }
    }

    /**
     * The progress animation is stopped after either branch, so showing or hiding the empty state
     * also ends loading.
     */
    public void setEmpty(boolean empty) {
        if (empty) {
            if (mFlContent != null) {
                mFlContent.setVisibility(View.GONE);
            }
            if (mCpLoading != null) {
                mCpLoading.setVisibility(View.GONE);
            }
            if (mTvRetry != null) {
                mTvRetry.setVisibility(View.GONE);
            }
            if (mTvEmpty != null) {
                mTvEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            if (mFlContent != null) {
                mFlContent.setVisibility(View.VISIBLE);
            }
            if (mCpLoading != null) {
                mCpLoading.setVisibility(View.GONE);
            }
            if (mTvRetry != null) {
                mTvRetry.setVisibility(View.GONE);
            }
            if (mTvEmpty != null) {
                mTvEmpty.setVisibility(View.GONE);
            }
        }
        if (mCpLoading != null) {
            mCpLoading.stop();
        }
    }

    public TextView getRetry() {
        return mTvRetry;
    }

    public void setRetryAppearance(int text, int drawable) {
        if (text > 0 && drawable >= 0) {
            setRetryAppearance(getString(text), drawable);
        }
    }

    public void setRetryAppearance(String text, int drawable) {
        if (mTvRetry != null) {
            mTvRetry.setText(text);
            mTvRetry.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
        }
    }

    /**
     * Same switching as setEmpty, with the retry view as the one shown; that view is the one wired
     * to onClick.
     */
    public void setRetry(boolean retry) {
        if (retry) {
            if (mFlContent != null) {
                mFlContent.setVisibility(View.GONE);
            }
            if (mCpLoading != null) {
                mCpLoading.setVisibility(View.GONE);
            }
            if (mTvRetry != null) {
                mTvRetry.setVisibility(View.VISIBLE);
            }
            if (mTvEmpty != null) {
                mTvEmpty.setVisibility(View.GONE);
            }
        } else {
            if (mFlContent != null) {
                mFlContent.setVisibility(View.VISIBLE);
            }
            if (mCpLoading != null) {
                mCpLoading.setVisibility(View.GONE);
            }
            if (mTvRetry != null) {
                mTvRetry.setVisibility(View.GONE);
            }
            if (mTvEmpty != null) {
                mTvEmpty.setVisibility(View.GONE);
            }
        }
        if (mCpLoading != null) {
            mCpLoading.stop();
        }
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.mRetryListener = listener;
    }

    /**
     * Reached only from onClick; with no listener set, a tap on the retry view does nothing.
     */
    private void retry() {
        if (mRetryListener != null) {
            mRetryListener.onRetry();
        }
    }

    /**
     * The dialog is built once, shown, and cannot be closed by touching outside; hiding it cancels
     * it and clears the field, so the next show builds a new one.
     */
    public void setWaitingDialog(boolean show) {
        if (show) {
            if (mWaitDialog == null) {
                mWaitDialog = new AlertDialog.Builder(this, R.style.res_theme_dialog_waiting).setView(R.layout.res_layout_base_progress).show();
                mWaitDialog.setCanceledOnTouchOutside(false);
                ((ComplexProgress) mWaitDialog.findViewById(R.id.base_net_id_progress)).start();
            } else {
                // If the dialog was closed some other way, the field is still set, so this branch
                // shows that same dialog again and restarts its spinner.
                if (!mWaitDialog.isShowing()) {
                    mWaitDialog.show();
                    ((ComplexProgress) mWaitDialog.findViewById(R.id.base_net_id_progress)).start();
                }
            }
        } else {
            if (mWaitDialog != null && mWaitDialog.isShowing()) {
                ((ComplexProgress) mWaitDialog.findViewById(R.id.base_net_id_progress)).stop();
                mWaitDialog.cancel();
                mWaitDialog = null;
            }
        }
    }

    /**
     * Separate from mWaitDialog; created lazily, with its message replaced on each call, so a
     * second call only updates the text.
     */
    public void showWaitingDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    public void hideWaitingDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // Cleared after cancel so the next showWaitingDialog builds a new dialog.
            mProgressDialog.cancel();
            mProgressDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a ProgressDialog or waiting dialog that is still showing when the Activity is
        // destroyed.
        hideWaitingDialog();
        setWaitingDialog(false);
    }

    /**
     * Callback for taps on the retry view, registered through setOnRetryListener.
     */
    public interface OnRetryListener {
        /**
         * 重试
         */
        void onRetry();
    }
}

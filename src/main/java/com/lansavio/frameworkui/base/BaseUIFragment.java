/*
 * Base Fragment that mirrors the Activity's content, loading, empty and retry switching, but on a
 * root view it holds itself instead of the window. A subclass first supplies the root through
 * setSuperContentView, then initBaseViews finds the four views inside it and returns that root;
 * setContentView adds the subclass layout into the content container and binds annotated fields to
 * it. setLoading, setEmpty and setRetry show one of the four views, retry taps reach the
 * OnRetryListener, and addFragment always animates its replace through the hosting Activity's
 * fragment manager.
 */
package com.lansavio.frameworkui.base;

import android.app.Dialog;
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

import com.lansavio.frameworkui.R;
import com.lansavio.frameworkui.widgt.progress.ComplexProgress;

import java.util.List;

/**
 * 基类Fragment，初始化基本UI，提供加载，空信息提示，重试功能
 */
public abstract class BaseUIFragment extends BaseFragment implements View.OnClickListener {
    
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
     * 根布局
     */
    private View mContentView;
    /**
     * 等待对话框
     */
    private Dialog mWaitDialog;

    public BaseUIFragment() {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
    }

    @Override
    protected View initBaseViews() {
        // mContentView must already be set through setSuperContentView, or these lookups fail; the
        // same root is returned to the caller.
        mFlContent = (ViewGroup) mContentView.findViewById(R.id.base_id_content_root);
        mCpLoading = (ComplexProgress) mContentView.findViewById(R.id.base_id_content_progress);
        mTvEmpty = (TextView) mContentView.findViewById(R.id.base_id_content_empty);
        mTvRetry = (TextView) mContentView.findViewById(R.id.base_id_content_retry);
        mTvRetry.setOnClickListener(this);
        return mContentView;
    }

    @Override
    public void onClick(View view) {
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
        if (layoutResID > 0) {
            // Inflated with mActivity and no parent, then bound against this view only, so
            // annotated fields resolve inside the subclass layout; ids of zero or below are
            // ignored without logging.
            View view = LayoutInflater.from(mActivity).inflate(layoutResID, null);
            ButterKnife.bind(this, view);
            this.setContentView(view);
        }
    }

    /**
     * 填充界面
     *
     * @param view 界面布局
     */
    public void setContentView(View view) {
        // Views are appended to the container, so repeated calls stack them.
        if (view != null && mFlContent != null) {
            mFlContent.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public View findViewById(int id) {
        // Searches from the content container down, not from the whole root; mFlContent must
        // already be set by initBaseViews.
        return mFlContent.findViewById(id);
    }

    /**
     * 继承设置界面时调用，以支持切换
     *
     * @param view 默认界面布局
     */
    protected void setSuperContentView(View view) {
        // Only stores the root; initBaseViews later looks up the four views in it.
        mContentView = view;
    }

    protected void setSuperContentView(int id) {
        // Uses getActivity(), so this must be called while the fragment is attached.
        mContentView = LayoutInflater.from(getActivity()).inflate(id, null);
    }

    protected View getSuperContentView() {
        return mContentView;
    }

    /**
     * 设置界面加载ID，添加Fragment时，将其加载到此控件内
     *
     * @return 默认为内容布局ID
     */
    public int getContentId() {
        // The new fragment is placed by this id in the Activity's manager, so an override chooses
        // which container in the Activity's layout receives it.
        return R.id.base_id_content_root;
    }

    /**
     * 加载Fragment
     *
     * @param cls 生成的Fragment类
     */
    public void addFragment(Class<? extends BaseUIFragment> cls) {
        addFragment(cls, null);
    }

    /**
     * 加载Fragment
     *
     * @param cls    生成的Fragment类
     * @param bundle 参数
     */
    public void addFragment(Class<? extends BaseUIFragment> cls, Bundle bundle) {
        // Uses the Activity's fragment manager, so the new fragment replaces the one in the
        // Activity's container and shares the Activity's back stack, which
        // BaseUIActivity.finish(true) pops.
        FragmentManager manager = mActivity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        List<Fragment> fragments = manager.getFragments();
        if (fragments != null) {
            transaction.addToBackStack(null);
        }
        // Animations are always applied here; there is no animate flag as in the Activity version.
        transaction.setCustomAnimations(R.anim.res_translate_left_in, R.anim.res_translate_left_out, R.anim.res_translate_right_in,
                R.anim.res_translate_right_out);
        try {
            // Needs an accessible no-argument constructor; on failure the trace is printed and
            // nothing is committed.
            BaseUIFragment fragment = cls.newInstance();
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            transaction.replace(this.getContentId(), fragment).commit();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * true hides content, empty and retry views, then shows and starts the progress view; false
     * shows the content and stops it. Null checks make calls before initBaseViews do nothing.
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
        // text must be a positive string id and drawable zero or more; a zero drawable leaves no
        // top image.
        if (text > 0 && drawable >= 0) {
            setEmptyAppearance(getString(text), drawable);
        }
    }

    public void setEmptyAppearance(String text, int drawable) {
        if (mTvEmpty != null) {
            mTvEmpty.setText(text);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
        }
    }

    /**
     * The spinner is stopped after either branch, so this also ends loading.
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
     * Showing retry hides the other three; the retry view is the one wired to onClick.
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
     * Without a listener, a retry tap is ignored.
     */
    private void retry() {
        if (mRetryListener != null) {
            mRetryListener.onRetry();
        }
    }

    /**
     * Built with the normal dialog theme rather than the waiting theme. Hiding cancels the dialog
     * but keeps the field, so the next show re-shows the same instance and restarts its spinner.
     */
    public void setWaitingDialog(boolean show) {
        if (show) {
            if (mWaitDialog == null) {
                mWaitDialog = new AlertDialog.Builder(mActivity, R.style.res_theme_dialog_normal).setView(R.layout.res_layout_base_progress).show();
                mWaitDialog.setCanceledOnTouchOutside(false);
                ((ComplexProgress) mWaitDialog.findViewById(R.id.base_net_id_progress)).start();
            } else {
                if (!mWaitDialog.isShowing()) {
                    mWaitDialog.show();
                    ((ComplexProgress) mWaitDialog.findViewById(R.id.base_net_id_progress)).start();
                }
            }
        } else {
            if (mWaitDialog != null && mWaitDialog.isShowing()) {
                ((ComplexProgress) mWaitDialog.findViewById(R.id.base_net_id_progress)).stop();
                mWaitDialog.cancel();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 销毁时关闭仍在显示的等待对话框
        setWaitingDialog(false);
    }

    /**
     * Retry callback for this fragment, separate from the Activity's interface of the same name.
     */
    public interface OnRetryListener {
        /**
         * 重试
         */
        void onRetry();
    }
}

/*
 * Splits Fragment setup into the same hook order as the activity base. init runs in onCreate,
 * while initBaseViews, initLayout and initViews run in onCreateView. initBaseViews supplies the
 * root view that is returned to the framework. mActivity is taken from the host in onAttach.
 */
package com.lansavio.frameworkui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 基类Fragment，规定初始化顺序：init -> initBaseViews -> initLayout -> initViews
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 所在Activity
     */
    protected AppCompatActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity is not an AppCompatActivity.
        mActivity = (AppCompatActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initBaseViews();
        initLayout();
        initViews();
        return view;
    }

    protected void init(Bundle savedInstanceState) {
    }

    /**
     * @return Fragment的根布局
     */
    protected abstract View initBaseViews();

    protected abstract void initLayout();

    protected abstract void initViews();
}

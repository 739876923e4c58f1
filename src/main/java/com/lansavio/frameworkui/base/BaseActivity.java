/*
 * Gives subclasses a fixed onCreate order (init, then initBaseViews, initLayout and initViews) and
 * two facilities tied to the screen's life: local broadcasts registered by action and routed to
 * onReceive, and AgnettyFuture tasks collected through attachDestroyFutures. onDestroy empties
 * both collections. It cancels every attached future and unregisters every receiver still held, so
 * neither outlives the activity.
 */
package com.lansavio.frameworkui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import com.lansavio.frameworkbase.future.core.AgnettyFuture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基类Activity，规定初始化顺序：init -> initBaseViews -> initLayout -> initViews<br/>
 * 提供本地广播接收和随界面销毁而取消的任务
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 上下文，即当前Activity
     */
    protected Context mContext;

    /**
     * 已注册的广播，每个action一个接收器
     */
    private final Map<String, BroadcastReceiver> mReceivers = new HashMap<String, BroadcastReceiver>();

    /**
     * 界面销毁时取消的任务
     */
    private final List<AgnettyFuture> mDestroyFutures = new ArrayList<AgnettyFuture>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before init so every hook, the abstract ones included, can already use mContext.
        mContext = this;
        init(savedInstanceState);
        initBaseViews();
        initLayout();
        initViews();
    }

    protected void init(Bundle savedInstanceState) {
    }

    protected abstract void initBaseViews();

    protected abstract void initLayout();

    protected abstract void initViews();

    /**
     * 注册本地广播，收到后回调onReceive
     */
    public void registerAction(String action) {
        // A null action is ignored. Registering the same action a second time keeps the first
        // receiver, so onReceive runs at most once per broadcast of that action.
        if (action == null || mReceivers.containsKey(action)) {
            return;
        }
        // Each action gets its own receiver instance, so unregisterAction can find and remove it
        // by action alone.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BaseActivity.this.onReceive(intent);
            }
        };
        mReceivers.put(action, receiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(action));
    }

    /**
     * 注销本地广播，未注册或界面已销毁时无操作
     */
    public void unregisterAction(String action) {
        // remove returns null for an action that was never registered, and for every action once
        // onDestroy has cleared the map, so the call then does nothing.
        BroadcastReceiver receiver = mReceivers.remove(action);
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    /**
     * 收到registerAction注册的广播
     */
    protected void onReceive(Intent intent) {
    }

    /**
     * 界面销毁时取消该任务
     */
    public void attachDestroyFutures(AgnettyFuture future) {
        if (future != null) {
            mDestroyFutures.add(future);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Futures are cancelled in the order they were attached. Clearing the list afterwards
        // means a later pass cancels none of them again.
        for (AgnettyFuture future : mDestroyFutures) {
            future.cancel();
        }
        mDestroyFutures.clear();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        // Unregisters whatever registerAction left registered. Clearing the map afterwards turns
        // later unregisterAction calls into no-ops.
        for (BroadcastReceiver receiver : mReceivers.values()) {
            manager.unregisterReceiver(receiver);
        }
        mReceivers.clear();
    }
}

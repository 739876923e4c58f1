/*
 * Sends app-wide event notifications as in-process broadcasts. Each method builds an Intent
 * carrying only one action string and posts it through LocalBroadcastManager, so only receivers
 * registered with LocalBroadcastManager in this process see it. A null context makes any method
 * return without sending. Receivers match on the public action constants, whose values equal their
 * names.
 */
package cn.lansavio.bledevicepay.application;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class BroadcastManager {


    /**
     * Receivers filter on these exact strings; changing a value stops every listener registered
     * under the old one from hearing that event.
     */
    public static final String REGISTER_BROADCAST_ACTION = "REGISTER_BROADCAST_ACTION";
    public static final String MODIFY_PASSWORD_BROADCAST_ACTION = "MODIFY_PASSWORD_BROADCAST_ACTION";
    public static final String LOGIN_BROADCAST_ACTION = "LOGIN_BROADCAST_ACTION";
    public static final String LOGIN_OUT_BROADCAST_ACTION = "LOGIN_OUT_BROADCAST_ACTION";
    public static final String WRITE_CARD_SUCCESS_BROADCAST_ACTION = "WRITE_CARD_SUCCESS_BROADCAST_ACTION";
    public static final String WRITE_CARD_FAIL_BROADCAST_ACTION = "WRITE_CARD_FAIL_BROADCAST_ACTION";
    public static final String BLUETOOTH_TURN_OFF = "BLUETOOTH_TURN_OFF";

    /**
     * 发送蓝牙关闭消息
     * @param context
     */
    public static void sendBlueTurnOff(Context context){
        // Called from BlePayApplication's adapter receiver when Bluetooth reaches STATE_OFF; a
        // null context drops the event silently.
        if(context == null){
            return;
        }
        Intent intent = new Intent();
        intent.setAction(BLUETOOTH_TURN_OFF);
        // getInstance returns the process-wide LocalBroadcastManager; sendBroadcast is
        // asynchronous, so receivers run after this call returns.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 发送注册成功广播
     * @param context
     */
    public static void sendRegisterSuccessBroadcast(Context context){
        if(context == null){
            return;
        }
        Intent intent = new Intent();
        intent.setAction(REGISTER_BROADCAST_ACTION);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 发送修改密码广播
     * @param context
     */
    public static void sendModifyPasswordSuccessBroadcast(Context context){
        if(context == null){
            return;
        }
        Intent intent = new Intent();
        intent.setAction(MODIFY_PASSWORD_BROADCAST_ACTION);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 发送登录成功广播
     * @param context
     */
    public static void sendLoginSuccessBroadcast(Context context){
        if(context == null){
            return;
        }
        Intent intent = new Intent();
        intent.setAction(LOGIN_BROADCAST_ACTION);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 发送退出登录广播
     * @param context
     */
    public static void sendLoginOutBroadcast(Context context){
        if(context == null){
            return;
        }
        Intent intent = new Intent();
        intent.setAction(LOGIN_OUT_BROADCAST_ACTION);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 发送写卡成功广播
     * @param context
     */
    public static void sendWriteCardSuccessBroadcast(Context context){
        if(context == null){
            return;
        }
        Intent intent = new Intent();
        intent.setAction(WRITE_CARD_SUCCESS_BROADCAST_ACTION);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Same pattern as the success broadcast but with WRITE_CARD_FAIL_BROADCAST_ACTION, so
     * listeners can tell the two outcomes apart by action alone.
     */
    public static void sendWriteCardFailBroadcast(Context context){
        if(context == null){
            return;
        }
        Intent intent = new Intent();
        intent.setAction(WRITE_CARD_FAIL_BROADCAST_ACTION);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}

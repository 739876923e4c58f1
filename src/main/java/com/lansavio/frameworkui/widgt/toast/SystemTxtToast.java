package com.lansavio.frameworkui.widgt.toast;

import android.content.Context;
import android.widget.Toast;

import com.lansavio.frameworkbase.utils.UtilString;

/**
 * <dl>
 * <dd>Class introduction
 * Define a system text pop-up display.</dd>
 * <dd>Application scene
 * When a pop-up text box needs to be displayed, this class can be referenced.</dd>
 * <dd>Functional Description
 * This class is used to display text pop-ups with duration.</dd>
 * </dl>
 */
public class SystemTxtToast {

    /**
     * <dl>
     * <dd>显示Toast
     * <dd>支持自定义Toast显示时长（Toast.LENGTH_SHORT / Toast.LENGTH_LONG）
     * </dl>
     * @param context 上下文
     * @param text    显示的文本
     * @param time    Toast显示的时长
     */
    public static void show(Context context, String text, int time) {
        // A null context, blank text or a negative duration skips the toast without any error.
        if (context == null || UtilString.isBlank(text) || time < 0) {
            return;
        }

        // Uses the platform's default toast look; CustomTxtToast is the variant with its own
        // layout.
        Toast.makeText(context, text, time).show();
    }
}

package com.lansavio.frameworkui.widgt.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lansavio.frameworkbase.utils.UtilDevice;
import com.lansavio.frameworkbase.utils.UtilString;
import com.lansavio.frameworkui.R;

/**
 * <dl>
 * <dd>Class introduction
 * This class is used to define a custom text pop-up box.</dd>
 * <dd>Application scene
 * When a pop-up box needs to be displayed, this tool class can be called.</dd>
 * <dd>Functional Description
 * This tool is mainly used to display pop-up boxes, display duration and text.</dd>
 * </dl>
 */
public class CustomTxtToast {

	/**
	 * <dl>
	 * <dd>显示Toast，位于屏幕底部
	 * <dd>支持自定义Toast显示时长（Toast.LENGTH_SHORT / Toast.LENGTH_LONG）
	 * </dl>
	 *
	 * @param context 上下文
	 * @param txt     显示的文本
	 * @param time    Toast显示的时长
	 */
	public static void show(Context context, String txt, int time) {
		// Nothing is shown for a null context, blank text or a negative duration; the call returns
		// silently.
		if (context == null || UtilString.isBlank(txt) || time < 0) {
			return;
		}

		// The layout is inflated with no parent, so the toast owns the view and the root's layout
		// params are not applied.
		View layout = LayoutInflater.from(context).inflate(R.layout.res_layout_toast, null);
		TextView text = (TextView) layout.findViewById(R.id.toast_id_tip);
		text.setText(txt);
		
		Toast toast = new Toast(context);
		// The toast sits at the bottom edge, lifted 70dp and converted to pixels so the gap looks
		// the same on any screen density.
		toast.setGravity(Gravity.BOTTOM, 0, UtilDevice.dip2px(context, 70.0F));
		// The duration is passed as given; callers should use Toast.LENGTH_SHORT or
		// Toast.LENGTH_LONG.
		toast.setDuration(time);
		toast.setView(layout);
		toast.show();
	}
}

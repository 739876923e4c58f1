/*
 * Shows the fixed usage-tip layout in a window that is centred and 70% of the screen width. The
 * context must be an Activity, because onCreate casts it to reach the window manager.
 */
package cn.lansavio.bledevicepay.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import cn.lansavio.bledevicepay.R;

public class UserTipDialog extends Dialog {
    private Context mContext;

    public UserTipDialog(Context context, int theme
    ) {
        super(context, theme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_use_tip);
        Window window = this.getWindow();
        // A non-Activity context makes this cast throw ClassCastException.
        WindowManager windowManager = ((Activity) mContext).getWindowManager();
        WindowManager.LayoutParams lparams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        Display d = windowManager.getDefaultDisplay(); //为获取屏幕宽、高
        // Width is 70% of the display width, truncated: a 720-pixel screen gives 504 pixels.
        lparams.width = (int) (d.getWidth() * 0.7);
        window.setAttributes(lparams);
    }
}

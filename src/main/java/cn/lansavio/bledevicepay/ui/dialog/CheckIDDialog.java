/*
 * Displays, for comparison, the card number read from the meter, the account number the user
 * typed, and the account number and account name held by the system. The window is centred and
 * sized to 70% of the screen width. The context passed in must be an Activity, because onCreate
 * casts it to reach the window manager.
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
import android.widget.TextView;

import cn.lansavio.bledevicepay.R;

public class CheckIDDialog extends Dialog {
    private Context mContext;
    /**
     * Display values passed in by the caller; they are shown as given and never checked here.
     */
    private String mUserNo, easy_no, user_name, iccard_no;

    public CheckIDDialog(Context context, int theme, String iccard_no, String mUserNo, String easy_no, String user_name) {
        super(context, theme);
        this.mContext = context;
        this.iccard_no = iccard_no;
        this.mUserNo = mUserNo;
        this.easy_no = easy_no;
        this.user_name = user_name;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ckeck_id);
        TextView tvIdWatch = (TextView) findViewById(R.id.tv_id_watch);
        TextView tvIdUserInput = (TextView) findViewById(R.id.tv_id_user_input);
        TextView tvIdWatchSys = (TextView) findViewById(R.id.tv_id_watch_sys);
        TextView tvIdUserSys = (TextView) findViewById(R.id.tv_id_user_sys);
        Window window = this.getWindow();
        // The cast throws ClassCastException if the dialog was built with a non-Activity context.
        WindowManager windowManager = ((Activity) mContext).getWindowManager();
        WindowManager.LayoutParams lparams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        Display d = windowManager.getDefaultDisplay(); //为获取屏幕宽、高
        // Width is 70% of the display width, truncated: a 1080-pixel screen gives 756 pixels.
        lparams.width = (int) (d.getWidth() * 0.7);
        window.setAttributes(lparams);

        // Values are joined to the fixed labels as is, so a null value appears as the text "null".
        tvIdWatch.setText("表上卡号：" + iccard_no);
        tvIdUserInput.setText("输入的户号：" + mUserNo);
        tvIdWatchSys.setText("系统的户号：" + easy_no);
        tvIdUserSys.setText("系统的户名：" + user_name);
    }
}

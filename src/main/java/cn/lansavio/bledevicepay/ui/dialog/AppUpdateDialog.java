/*
 * Shows the release notes of an available upgrade and starts it when the user confirms. A forced
 * update offers only an upgrade button, and pressing back finishes the host activity. An optional
 * update also offers a cancel button. Confirming either installs a matching package already stored
 * under the URL-derived name, or opens AppDownloadDialog and closes this one.
 */
package cn.lansavio.bledevicepay.ui.dialog;

import android.app.Activity;
import android.text.Html;
import android.widget.TextView;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.future.resp.CheckUpgradeResp;

import com.lansavio.frameworkbase.utils.UtilMD5;
import com.lansavio.frameworkbase.utils.UtilPackage;
import com.lansavio.frameworkbase.utils.UtilStorage;
import com.lansavio.frameworkbase.utils.UtilString;
import com.lansavio.frameworkui.base.BaseDialog;

import java.io.File;

/**
 * 更新对话框
 */
public class AppUpdateDialog extends BaseDialog
{

    private Activity         mActivity;
    private CheckUpgradeResp mInfo;

    public AppUpdateDialog(Activity activity, CheckUpgradeResp info)
    {
        super(activity);
        this.mActivity = activity;
        this.mInfo = info;
    }

    public AppUpdateDialog(Activity activity, CheckUpgradeResp info, int theme)
    {
        super(activity, theme);
        this.mActivity = activity;
        this.mInfo = info;
    }

    @Override
    protected void initLayout()
    {
        setContentView(R.layout.dialog_app_update);
    }

    @Override
    protected void initViews()
    {
        TextView tvDesc = (TextView) findViewById(R.id.app_update_id_desc);
        // The message is rendered as HTML, and a null message shows as empty text.
        tvDesc.setText(Html.fromHtml(UtilString.nullToEmpty(mInfo.getMsg())));

        setTitle("发现新版本");

        // A forced update gets a single upgrade button, so there is no in-dialog way to decline.
        if (mInfo.isForceUpdate())
        {
            setSingle("升级");
            setOnSingleListener(new OnSingleListener()
            {
                @Override
                public void onSingle()
                {
                    update();
                }
            });
        }
        else
        {
            setDouble("取消", "升级");
            setOnDoubleListener(new OnLeftListener()
            {
                @Override
                public void onLeft()
                {
                    cancel();
                }
            }, new OnRightListener()
            {
                @Override
                public void onRight()
                {
                    update();
                }
            });
        }
    }

    /**
     * Back dismisses through the Dialog default; for a forced update the host activity is finished
     * as well.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        if (mInfo.isForceUpdate())
        {
            mActivity.finish();
        }
    }

    private void update()
    {
        // Same naming as AppDownloadDialog: the MD5 of the URL plus ".apk".
        String fileName = UtilMD5.getStringMD5(mInfo.getUrl()) + ".apk";
        String path = UtilStorage.getFilePath(mActivity, fileName);

        File file = new File(path);
        // A stored file is reused only when its hash equals the expected one; if the response MD5
        // is null, equals returns false and the package is always downloaded again.
        if (file.exists() && UtilMD5.getFileMD5(path).equals(mInfo.getMd5()))
        {
            UtilPackage.installApk(mContext, path);
            cancel();

            // After installing a cached package for a forced update, the activity is finished
            // right away.
            if (mInfo.isForceUpdate())
            {
                mActivity.finish();
            }
        }
        else
        {
            // The download dialog is shown before this one is cancelled and uses the normal dialog
            // theme.
            AppDownloadDialog dialog = new AppDownloadDialog(mActivity, mInfo, R.style.res_theme_dialog_normal);
            dialog.show();
            cancel();
        }
    }

}

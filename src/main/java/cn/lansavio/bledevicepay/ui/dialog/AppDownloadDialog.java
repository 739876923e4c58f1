/*
 * Downloads the upgrade package named in the check-upgrade response and shows its progress. Once
 * the download finishes, it checks the file's MD5 when the response supplies one and passes the
 * file to the package installer. The download starts in onStart and reports through a future
 * listener whose callbacks update the progress views. Every terminal callback cancels the dialog.
 * The cancel listener set up alongside the download stops the future, and for a forced update it
 * finishes the host activity, so any way the dialog ends can close that activity.
 */
package cn.lansavio.bledevicepay.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.application.BlePayApplication;
import cn.lansavio.bledevicepay.future.base.BlePayFutureListener;
import cn.lansavio.bledevicepay.future.resp.CheckUpgradeResp;
import cn.lansavio.bledevicepay.utils.UtilBlePay;

import com.lansavio.frameworkbase.future.core.AgnettyFuture;
import com.lansavio.frameworkbase.future.core.AgnettyResult;
import com.lansavio.frameworkbase.utils.UtilFile;
import com.lansavio.frameworkbase.utils.UtilMD5;
import com.lansavio.frameworkbase.utils.UtilPackage;
import com.lansavio.frameworkbase.utils.UtilStorage;
import com.lansavio.frameworkbase.utils.UtilString;
import com.lansavio.frameworkui.base.BaseDialog;

/**
 * 更新对话框
 */
public class AppDownloadDialog extends BaseDialog
{

    /**
     * Host activity: it supplies strings and the download path, receives toasts, and is finished
     * when a forced update is cancelled.
     */
    private Activity         mActivity;
    /**
     * Upgrade response that supplies the URL, the expected MD5 and the forced-update flag.
     */
    private CheckUpgradeResp mInfo;

    public AppDownloadDialog(Activity activity, CheckUpgradeResp info)
    {
        super(activity);
        this.mActivity = activity;
        this.mInfo = info;
    }

    public AppDownloadDialog(Activity activity, CheckUpgradeResp info, int theme)
    {
        super(activity, theme);
        this.mActivity = activity;
        this.mInfo = info;
    }

    @Override
    protected void initLayout()
    {
        setContentView(R.layout.dialog_app_download);
    }

    private TextView    mTvProgress;
    private ProgressBar mPbProgress;

    @Override
    protected void initViews()
    {
        mTvProgress = (TextView) findViewById(R.id.app_download_id_progress);
        mPbProgress = (ProgressBar) findViewById(R.id.app_download_id_progressbar);

        setTitle("版本更新中...");
        setSingle("取消");
        setOnSingleListener(new OnSingleListener()
        {
            @Override
            public void onSingle()
            {
                cancel();
            }
        });
    }

    /**
     * Each start of the dialog begins a fresh download and replaces the cancel listener with one
     * bound to that download's future.
     */
    @Override
    protected void onStart()
    {
        super.onStart();

        String url = mInfo.getUrl();
        // The file name is the MD5 of the URL plus ".apk", so a given URL always maps to the same
        // name; AppUpdateDialog builds the same name to look for an earlier download.
        String fileName = UtilMD5.getStringMD5(url) + ".apk";
        final String path = UtilStorage.createFilePath(mActivity, fileName);

        // The future is final so the cancel listener below can stop this exact download.
        final AgnettyFuture future = BlePayApplication.mBlePayFuture.appDownload(url, path, new BlePayFutureListener(mActivity)
        {
            @Override
            public void onStart(AgnettyResult result)
            {
                super.onStart(result);

                mPbProgress.setProgress(0);
                mTvProgress.setText(mActivity.getString(R.string.common_download_progress, "0"));
            }

            @Override
            public void onProgress(AgnettyResult result)
            {
                super.onProgress(result);

                int progress = result.getProgress();

                mPbProgress.setProgress(progress);
                mTvProgress.setText(mActivity.getString(R.string.common_download_progress, progress + ""));
            }

            @Override
            public void onComplete(AgnettyResult result)
            {
                super.onComplete(result);

                // With a blank expected MD5 the file is installed unchecked; otherwise it is
                // installed only when its hash matches.
                if (UtilString.isBlank(mInfo.getMd5()))
                {
                    UtilPackage.installApk(mContext, path);
                }
                else
                {
                    String md5 = UtilMD5.getFileMD5(path);
                    // String equals is case-sensitive, so the server's hex digest must use the
                    // same letter case as UtilMD5.getFileMD5.
                    if (md5.equals(mInfo.getMd5()))
                    {
                        UtilPackage.installApk(mContext, path);
                    }
                    else
                    {
                        // A mismatched file is deleted and nothing is installed or shown to the
                        // user here.
                        UtilFile.deleteFile(path);
                    }
                }

                // Cancelling fires the cancel listener, so after a forced update the activity is
                // finished even when installation was just launched.
                cancel();
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result)
            {
                super.onNetUnavaiable(result);

                // Lost network only closes the dialog; this override shows no failure toast.
                cancel();
            }

            @Override
            public void onException(AgnettyResult result)
            {
                super.onException(result);

                UtilBlePay.toast(mActivity, R.string.common_download_failure);

                cancel();
            }
        });

        // Cancel, whether from the button or from a callback, stops the future; cancelling an
        // already finished download also passes through here.
        setOnCancelListener(new OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                future.cancel();

                // A forced update cannot be skipped, so dismissing the download finishes the
                // activity that opened it.
                if (mInfo.isForceUpdate())
                {
                    mActivity.finish();
                }
            }
        });
    }

}

/*
 * Runs the main screen: a tinted status bar, a two-image banner carousel, a side drawer, and a
 * panel showing the last charge record, all switched by whether the static BlePayApplication.mUser
 * is set. Server work goes through BlePayApplication.mBlePayFuture with BlePayFutureListener
 * callbacks. Those callbacks fill or hide the record panel, clear the login state, or delete
 * operation logs once they are uploaded. Login, logout and card-write broadcasts come back through
 * onReceive, which updates the views and fetches the last record again. Click handlers open other
 * screens through IntentManager, and the gated ones send the user to login while mUser is null.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.application.BlePayApplication;
import cn.lansavio.bledevicepay.application.BroadcastManager;
import cn.lansavio.bledevicepay.application.IntentManager;
import cn.lansavio.bledevicepay.data.bean.BleLog;
import cn.lansavio.bledevicepay.data.bean.BleLogTable;
import cn.lansavio.bledevicepay.data.bean.ChargeItem;
import cn.lansavio.bledevicepay.future.base.BlePayFutureListener;
import cn.lansavio.bledevicepay.future.resp.CheckUpgradeResp;
import cn.lansavio.bledevicepay.ui.dialog.AppUpdateDialog;
import cn.lansavio.bledevicepay.utils.AExecuteAsRoot;
import cn.lansavio.bledevicepay.utils.UtilBlePay;

import com.pgyersdk.update.DownloadFileListener;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.pgyersdk.update.javabean.AppBean;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;
import com.lansavio.frameworkbase.constant.CstBase;
import com.lansavio.frameworkbase.future.core.AgnettyResult;
import com.lansavio.frameworkbase.utils.UtilDate;
import com.lansavio.frameworkbase.utils.UtilDevice;
import com.lansavio.frameworkbase.utils.UtilList;
import com.lansavio.frameworkbase.utils.UtilLog;
import com.lansavio.frameworkbase.utils.UtilString;
import com.lansavio.frameworkui.base.defaults.activity.BaseFullActivity;

import java.io.File;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends BaseFullActivity {

    /**
     * call() dials this number with its dashes removed, while onRequestPermissionsResult passes it
     * exactly as stored.
     */
    private static final String PHONE="0000-55501234";//联系电话

    public CarouselView mCvImages;
    public LinearLayout mLlModifyPsw;

    //抽屉
    public DrawerLayout mDlDrawerLayout;
    public TextView mTvLoginPhone,mTvLogin,mTvLoginOut;
    public TextView mTvUpdate;
    //最后一次充值记录
    public LinearLayout mLlLastChargeRecord;
    public TextView mTvLastChargeTime,mTvLastChargeName,mTvLastChargeAddr,mTvLastChargeFee;
    /**
     * Set on every completed last-record request, to null when the response carries no item;
     * onClickOnRecord passes it unchanged to the detail screen.
     */
    public ChargeItem mLastChargeItem;
    public ImageView mIvSetting;

    public SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Holds whichever of the root-warning dialog and the call-confirmation dialog was created most
     * recently; the button handlers of both dismiss through this field.
     */
    private AlertDialog mAlertDialog;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The status bar is made translucent so the tint view shows behind it; the navigation bar
        // stays opaque.
        setWindowTranslucentStatus(true);
        setWindowTranslucentNavigation(false);
        //状态栏颜色
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(Color.parseColor("#ee636f"));
        // A six-digit colour string parses with alpha 255, so this passes 255.
        tintManager.setStatusBarAlpha(Color.alpha(Color.parseColor("#ee636f")));
        //取得系统顶部状态栏的高度
        int statusBarHeight = tintManager.getConfig().getStatusBarHeight();
        int navigationH = tintManager.getConfig().getPixelInsetBottom();
        //根布局留出状态栏与底部导航栏的空间
        findViewById(R.id.base_id_root).setPadding(0, statusBarHeight, 0, navigationH);
        // If opening or decoding an asset throws, the empty catch swallows it and later slots stay
        // null; a failure on the first banner skips the second, and a null slot shows as an empty
        // image in the carousel.
        Bitmap[] images = new Bitmap[2];
        try {
            try (InputStream banner = getAssets().open("index_banner1.png")) {
                images[0] = BitmapFactory.decodeStream(banner);
            }
            try (InputStream banner = getAssets().open("index_banner2.png")) {
                images[1] = BitmapFactory.decodeStream(banner);
            }
        } catch(Exception e) {}

        // Logged-in users get their mobile number, the logout entry and pull-to-refresh; guests
        // get the login entry and the root check instead.
        if(BlePayApplication.mUser!=null){
            mTvLoginPhone.setText(BlePayApplication.mUser.getMobile());
            mTvLoginOut.setVisibility(View.VISIBLE);
            mTvLogin.setVisibility(View.GONE);
            mSwipeRefreshLayout.setEnabled(true);
        }else{
            mTvLoginPhone.setText("");
            mTvLoginOut.setVisibility(View.GONE);
            mTvLogin.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setEnabled(false);
            this.isRootSystem();
        }
        // These actions are what onReceive handles, so each string must match the action its
        // broadcast is sent with.
        registerAction("WRITE_CARD_SUCCESS_BROADCAST_ACTION");
        registerAction("WRITE_CARD_FAIL_BROADCAST_ACTION");
        registerAction("LOGIN_BROADCAST_ACTION");
        registerAction("LOGIN_OUT_BROADCAST_ACTION");

        ViewGroup.LayoutParams layoutParams = mCvImages.getLayoutParams();
        // The banner height is 60% of the device width and truncated to int; for example, a width
        // of 1080 gives 648.
        layoutParams.height = (int) (UtilDevice.getDevice(this).getWidth() * 0.6);
        mCvImages.setLayoutParams(layoutParams);
        // The page count must match the two-slot images array, because each carousel position
        // indexes it directly.
        mCvImages.setPageCount(2);

        mCvImages.setImageListener(new ImageListener() {
            @Override
            public void setImageForPosition(int position, ImageView imageView) {
                imageView.setImageBitmap(images[position]);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        });

        // Only this branch starts the first last-record fetch; guests never send that request from
        // here.
        if(BlePayApplication.mUser!=null){
            mTvLoginOut.setVisibility(View.VISIBLE);
            mLlModifyPsw.setVisibility(View.VISIBLE);
            getLastChargeRecord();
        }else{
            mLlModifyPsw.setVisibility(View.GONE);
            mTvLoginOut.setVisibility(View.GONE);
        }

        mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#ee636f"));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh is already disabled for guests, but the listener checks mUser again
                // before fetching.
                if(BlePayApplication.mUser!=null){
                    getLastChargeRecord();
                }
            }
        });

        // These startup tasks start one after another with no ordering between their results; the
        // two network ones complete asynchronously.
        checkUpgrade();
        submitOperLogs();
        checkUpDate();
    }

    /**
     * Builds update managers for the distribution SDK; the second carries the listeners.
     * onUpdateAvailable shows a dialog, its positive button starts the download, and
     * downloadSuccessful installs the downloaded file.
     */
    private void checkUpDate(){
        new PgyUpdateManager.Builder()
                .setForced(true)                //设置是否强制提示更新
                .setUserCanRetry(false)         //失败后是否提示重新下载
                .register();
        new PgyUpdateManager.Builder()
                .setForced(true)                //设置是否强制更新
                .setUserCanRetry(false)         //更新失败是否显示重试
                .setDeleteHistroyApk(false)     // 检查更新前是否删除本地历史 Apk
                .setUpdateManagerListener(new UpdateManagerListener() {
                    @Override
                    public void onNoUpdateAvailable() {
                        //没有更新时回调此方法
                        Log.d("pgyer", "there is no new version");
                    }
                    @Override
                    public void onUpdateAvailable(AppBean appBean) {
                        //有更新时回调此方法
                        Log.d("pgyer", "there is new version can update"
                                + "new versionCode is " + appBean.getVersionCode());
                        // The dialog body is a fixed heading followed by the version name, so the
                        // version name appears in both the title and the message.
                        String updateContent = "更新内容：\n" + appBean.getVersionName();
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setMessage(updateContent);
                        builder.setTitle("版本更新" + appBean.getVersionName());
                        builder.setPositiveButton("立即更新",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PgyUpdateManager.downLoadApk(appBean.getDownloadURL());
                                Toast.makeText(MainActivity.this, "正在下载安装包，请稍后", Toast.LENGTH_LONG).show();
                            }
                        });
                        // A forced update gets no cancel button, so the download button is the
                        // only choice shown.
                        if (!appBean.isShouldForceToUpdate()) {
                            //判断是否强制升级，如果不是强制升级可以执行取消按钮的操作
                            builder.setNegativeButton("稍后更新",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        }
                        builder.create().show();
                    }

                    @Override
                    public void checkUpdateFailed(Exception e) {
                        //更新检测失败回调
                        Log.e("pgyer", "check update failed ", e);
                    }
                }).setDownloadFileListener(new DownloadFileListener() {
            @Override
            public void downloadFailed() {
                //下载失败
                Log.e("pgyer", "download apk failed");
            }
            @Override
            public void downloadSuccessful(File file) {
                Log.e("pgyer", "download apk success");
                PgyUpdateManager.installApk(file);
            }
            @Override
            public void onProgressUpdate(Integer... integers) {
                Log.e("pgyer", "update download apk progress" + integers);
            }
        }).register();
    }


    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if("LOGIN_BROADCAST_ACTION".equals(intent.getAction())){
            // Even when mUser is null, the login action still hides the login entry, enables
            // refresh and fetches the last record.
            if(BlePayApplication.mUser==null){
                mTvLoginPhone.setText("");
                mTvLoginOut.setVisibility(View.GONE);
            }else{
                mTvLoginPhone.setText(BlePayApplication.mUser.getMobile());
                mTvLoginOut.setVisibility(View.VISIBLE);
                mLlModifyPsw.setVisibility(View.VISIBLE);
            }
            mTvLogin.setVisibility(View.GONE);
            mSwipeRefreshLayout.setEnabled(true);
            getLastChargeRecord();
        }
        if("LOGIN_OUT_BROADCAST_ACTION".equals(intent.getAction())){
            // Logout hides the record panel and disables refresh, so a stale record isn't shown to
            // the next user.
            mTvLoginOut.setVisibility(View.GONE);
            mTvLogin.setVisibility(View.VISIBLE);
            mLlModifyPsw.setVisibility(View.GONE);
            mLlLastChargeRecord.setVisibility(View.GONE);
            mTvLoginPhone.setText("");
            mSwipeRefreshLayout.setEnabled(false);
        }
        // A card write that succeeds or fails can change the server's latest charge, so the panel
        // is fetched again in both cases.
        if("WRITE_CARD_SUCCESS_BROADCAST_ACTION".equals(intent.getAction())
                ||"WRITE_CARD_FAIL_BROADCAST_ACTION".equals(intent.getAction())){
            getLastChargeRecord();
        }
    }


    //=======整体事件 start =========//
    public void onClickSetting(){
        mDlDrawerLayout.openDrawer(Gravity.START);
    }
    public void onClickVersion(){
        IntentManager.goVersionInfoActivity(this);
    }

    public void onClickAbout(){
        IntentManager.goAboutUsActivity(this);
    }
    public void onClickModifyPsw(){
        // Gated entries like this one send a guest to login rather than to the requested screen.
        if(BlePayApplication.mUser==null){
            IntentManager.goLoginActivity(this);
        }else{
            IntentManager.goModifyPswActivity(this);
        }
    }
    public void onClickLogin(){
        IntentManager.goLoginActivity(this);
    }
    public void onClickLoginOut(){
        // Local login state is cleared only in onComplete; on an exception or with no network,
        // mUser and the stored mobile stay as they were.
        BlePayFutureListener futureListener = new BlePayFutureListener(this) {
            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
            }

            @Override
            public void onComplete(AgnettyResult result) {
                // The stored mobile and mUser are cleared before the broadcast is sent, so any
                // receiver that reads mUser sees null.
                BlePayApplication.mBlePayPreferences.setLastLoginMobile("");
                BlePayApplication.mUser = null;
                BroadcastManager.sendLoginOutBroadcast(MainActivity.this);

                mDlDrawerLayout.closeDrawer(Gravity.START);
                // Logging out also drops the BLE device connection.
                BlePayApplication.mBleManager.disconnectDevice();
                UtilBlePay.toast(mContext, "退出成功");
            }
            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
            }
            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
            }
        };
        BlePayApplication.mBlePayFuture.loginOut(futureListener);
    }

    public void onClickList(){
        if(BlePayApplication.mUser==null){
            IntentManager.goLoginActivity(this);
        }else{
            IntentManager.goChargeListActivity(this);
        }
    }
    public void onClickGasKnowledge(){
        IntentManager.goGasKnowledgeActivity(this);
    }
    public void onClickNotice(){
        if(BlePayApplication.mUser==null){
            IntentManager.goLoginActivity(this);
        }else{
            IntentManager.goNoticeListActivity(this);
        }
    }
    public void onClickContact(){
        call();
    }
    public void onClickOnUpdate(){
        // Sends the installed version code as a string, the platform name and the channel; a
        // dialog appears only when the response has a non-blank URL.
        BlePayApplication.mBlePayFuture.checkUpgrade(BlePayApplication.mAppInfo.getVersionCode() + "", "android",
                CstBase.CHANNEL_META, new BlePayFutureListener(this) {
            @Override
            public void onComplete(AgnettyResult result) {
                CheckUpgradeResp resp = (CheckUpgradeResp) result.getAttach();
                if (resp != null && UtilString.isNotBlank(resp.getUrl())) {
                    AppUpdateDialog dialog = new AppUpdateDialog(MainActivity.this, resp, R.style.res_theme_dialog_normal);
                    // A forced update can't be dismissed by touching outside the dialog.
                    dialog.setCanceledOnTouchOutside(!resp.isForceUpdate());
                    dialog.show();
                }
            }
        });
    }
    //=======整体事件 end =========//
    //服务器请求
    private void getLastChargeRecord(){
        // Every outcome stops the refresh spinner, so a pull never leaves it spinning; a null
        // item, an exception or a missing network hides the panel.
        BlePayFutureListener futureListener = new BlePayFutureListener(this) {
            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                mSwipeRefreshLayout.setRefreshing(false);
                // getAttach() is cast straight to ChargeItem, so the request must attach a
                // ChargeItem or null.
                mLastChargeItem = (ChargeItem) result.getAttach();
                if(mLastChargeItem!=null){
                    mLlLastChargeRecord.setVisibility(View.VISIBLE);
                    mTvLastChargeTime.setText(" 上次充值记录("+mLastChargeItem.getWriteTime()+")");
                    mTvLastChargeName.setText(mLastChargeItem.getUserName());
                    mTvLastChargeAddr.setText(mLastChargeItem.getUserAdrr());
                    // The fee is prefixed with the yuan sign; for example, a fee of 50 shows as
                    // ¥50.
                    mTvLastChargeFee.setText("\u00a5"+mLastChargeItem.getPaymentFee());
                }else{
                    mLlLastChargeRecord.setVisibility(View.GONE);
                }
            }
            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                mSwipeRefreshLayout.setRefreshing(false);
                mLlLastChargeRecord.setVisibility(View.GONE);
            }
            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                mSwipeRefreshLayout.setRefreshing(false);
                mLlLastChargeRecord.setVisibility(View.GONE);
            }
        };

        attachDestroyFutures(BlePayApplication.mBlePayFuture.getLastChargeRecord(futureListener));
    }
    public void onClickOnRecord(){
        // The record row is visible only after an item has loaded, so a click there normally
        // passes a non-null item.
        IntentManager.goChargeDetailActivity(this, mLastChargeItem);
    }
    public void onClickOnConnect(){
        if(BlePayApplication.mUser==null){
            IntentManager.goLoginActivity(this);
        }else{
            IntentManager.goSelectUserActivity(this);
        }
    }
    public void onClickOnOffice(){
        IntentManager.goContactUsActivity(this);
    }
    public void onClickOnUseHelp(){
        IntentManager.goUseHelpActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(BlePayApplication.mBleManager.isBleConnected()){
            BlePayApplication.mBlueManager.disconnect();
            BlePayApplication.mBleManager.disconnectDevice();
        }
    }

    /**
     * OR-ing or AND-NOT-ing the single flag leaves the other window flags unchanged; setAttributes
     * is needed for the change to take effect.
     */
    private void setWindowTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Uses the same single-flag update as the status-bar variant, for the navigation bar.
     */
    private void setWindowTranslucentNavigation(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void checkUpgrade(){
        String today = UtilDate.formatDate(Calendar.getInstance(), "yyyyMMdd");
        String checkDay = BlePayApplication.mBlePayPreferences.getCheckUpgradeDay();
    }

    /**
     * Shows a warning only when the root check returns true; both buttons simply dismiss it
     * through mAlertDialog.
     */
    private void isRootSystem() {
        if(AExecuteAsRoot.isRootSystem()){
            AlertDialog.Builder mAlter = new AlertDialog.Builder(this);
            mAlter.setTitle("提示");
            mAlter.setMessage("设备已root，风险较高，容易造成数据泄漏！！");
            mAlter.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    mAlertDialog.dismiss();
                }
            });
            mAlter.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    mAlertDialog.dismiss();
                }
            });
            mAlertDialog=mAlter.create();
            mAlertDialog.show();
        }
    }

    public void submitOperLogs(){


        // Every stored operation log is read and sent in one batch; with no stored logs, no
        // request is made.
        List<BleLogTable> logs=BlePayApplication.mDaoFactory.getBleLogDao().getAllOperLogs();
        List<BleLog> bleLogs=new ArrayList<>();
        if (UtilList.isNotEmpty(logs)){
            for (BleLogTable log:logs){
                // The app version and product name are set on the in-memory rows before each is
                // wrapped as a BleLog for upload.
                log.setAppVersion(""+BlePayApplication.mAppInfo.getVersionName());
                log.setProductName("蓝牙充值易");
                bleLogs.add(new BleLog(log));
            }

            BlePayApplication.mBlePayFuture.saveOperLogs(bleLogs, new BlePayFutureListener(this) {

                @Override
                public void onStart(AgnettyResult result) {
                    super.onStart(result);
                }

                // Only the uploaded logs are deleted, and only after a successful upload; ones
                // stored meanwhile, or kept on an exception or with no network, are sent on the
                // next start.
                @Override
                public void onComplete(AgnettyResult result) {
                    super.onComplete(result);
                    try {
                        // The same list that was read is passed to delete, so rows stored after
                        // the read stay in the table; a SQL failure is only logged.
                        BlePayApplication.mDaoFactory.getBleLogDao().delete(logs);
                    } catch (SQLException e) {
                        UtilLog.e("删除蓝牙卡操作日志：" + e);
                    }
                }

                @Override
                public void onException(AgnettyResult result) {
                    super.onException(result);
                }

                @Override
                public void onNetUnavaiable(AgnettyResult result) {
                    super.onNetUnavaiable(result);
                }
            });
        }
    }

    /**
     * Shows a confirmation dialog. If the call permission is already held, the positive button
     * dials right away; otherwise grantePermission asks for it, and the dialling happens in
     * onRequestPermissionsResult.
     */
    private void call(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要拨打：0000-55501234 ？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(grantePermission(MainActivity.this,Manifest.permission.CALL_PHONE)){
                    launchPhoneCallIntent(PHONE.replace("-", ""));
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog=builder.create();
        mAlertDialog.show();
    }

    public boolean grantePermission(Activity activity, String permission) {
        // Uses request code 1 for the permission request.
        return grantePermission(activity,1,permission);
    }
    /**
     * Below API 23 the permission counts as granted. Otherwise a missing permission triggers an
     * asynchronous request and returns false, so true means only that it was already held.
     */
    public boolean grantePermission(Activity activity, int requestCode , String permission) {
        boolean isSuccess;
        int permissionState = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ?
                PackageManager.PERMISSION_GRANTED : ActivityCompat.checkSelfPermission(activity,permission) ;
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            isSuccess = false;
            ActivityCompat.requestPermissions(activity, new String[] {permission}, requestCode);
        } else {
            isSuccess = true;
        }
        return isSuccess;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code isn't checked, so any request whose first result is a grant leads to a
        // call.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
           launchPhoneCallIntent(PHONE);
    }
    /**
     * 直接拨打电话
     *
     * @param phoneNum 电话号码
     */
    public  void launchPhoneCallIntent(String phoneNum) {
        // Whitespace is trimmed and the number becomes a tel: URI, so the dialler receives only
        // the digits and separators.
        String telUri = "tel:" + phoneNum.trim() ; //创建URI
        Intent intent = new Intent(Intent.ACTION_CALL); //意图类型为拨打电话
        intent.setData(Uri.parse(telUri)); //URI对象传进意图里
        // ACTION_CALL throws a SecurityException without CALL_PHONE, so the method returns quietly
        // when the permission is missing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent); //拨打电话
    }
}

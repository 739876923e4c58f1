/*
 * Lets the logged-in user change a password using an SMS code. onClickGetCode requests a code for
 * the mobile shown and, on success, starts a countdown that keeps the code button disabled.
 * onClickSubmit validates the form and sends the mobile, new password and code, finishing the
 * activity on success. The companion binding class fills the view fields and routes the back,
 * get-code and submit clicks here. Each request shows a progress dialog from onStart until its
 * completion, exception or no-network callback.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.application.BlePayApplication;
import cn.lansavio.bledevicepay.constant.CstSmsCodeType;
import cn.lansavio.bledevicepay.future.base.BlePayFutureListener;
import cn.lansavio.bledevicepay.utils.UtilBlePay;

import com.lansavio.frameworkbase.future.core.AgnettyResult;
import com.lansavio.frameworkbase.utils.UtilString;
import com.lansavio.frameworkui.base.defaults.activity.BaseCustomTopActivity;

public class ModifyPswActivity extends BaseCustomTopActivity {

	public TextView mTvMobile;
	public EditText mEtCode;
	public TextView mTvGetCode;
	public EditText mEtPassword;
	public EditText mEtPasswordAgain;
	public void onClickBack() {
		finish();
	}

	@Override protected void initTop() {
		View view = LayoutInflater.from(this).inflate(R.layout.layout_common_top, null);
		TextView mTvTitle = (TextView) view.findViewById(R.id.common_top_id_title);
		mTvTitle.setText("修改密码");
		setCustomTop(view);
	}

	@Override protected void initLayout() {
		setContentView(R.layout.activity_modify_psw);
	}

	@Override protected void initViews() {
		super.initViews();
		// Without a logged-in user the mobile stays empty, and both the get-code and submit paths
		// then stop at their blank-mobile check.
		if(BlePayApplication.mUser!=null){
			mTvMobile.setText(BlePayApplication.mUser.getMobile());
		}
	}

	public void onClickSubmit() {
		// Checks run in order and only the first failure is shown: blank mobile, blank code, blank
		// password, blank confirmation, then length, then equality.
		if(UtilString.isBlank(mTvMobile.getText().toString())){
			UtilBlePay.toast(this, "手机号码不能为空");
		}else if(UtilString.isBlank(mEtCode.getText().toString())){
			UtilBlePay.toast(this, "验证码不能为空");
		}else if(UtilString.isBlank(mEtPassword.getText().toString())){
			UtilBlePay.toast(this, "密码不能为空");
		}else if(UtilString.isBlank(mEtPasswordAgain.getText().toString())){
			UtilBlePay.toast(this, "密码不能为空");
		}else if(mEtPassword.getText().toString().length()<6||
				mEtPassword.getText().toString().length()>20||
				mEtPasswordAgain.getText().toString().length()<6||
				mEtPasswordAgain.getText().toString().length()>20){
			// Both entries must be 6 to 20 characters, bounds included. For example, "abc12" typed
			// twice has length 5 and is rejected here before equality is ever compared.
			UtilBlePay.toast(this, "6-20位字母、数字和符号");
		}else if(!mEtPassword.getText().toString().equals(mEtPasswordAgain.getText().toString())){
			UtilBlePay.toast(this, "两次密码不相同");
		}else{
			final ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage("正在修改密码...");
			// Arguments are passed in the order mobile, new password, code; the confirmation field
			// is used only for the local equality check.
			attachDestroyFutures(BlePayApplication.mBlePayFuture.modifyPassword(mTvMobile.getText().toString(), mEtPassword.getText().toString(), mEtCode.getText().toString(), new BlePayFutureListener(this) {
				@Override
				public void onStart(AgnettyResult attach) {
					super.onStart(attach);
					dialog.show();
				}

				@Override public void onComplete(AgnettyResult attach) {
					super.onComplete(attach);
					// Each of the three outcome callbacks cancels the dialog, but only a
					// successful completion closes the screen; on failure the user stays with the
					// form filled in.
					dialog.cancel();
					UtilBlePay.toast(mContext,"密码修改成功！");
					ModifyPswActivity.this.finish();
				}

				@Override public void onException(AgnettyResult attach) {
					super.onException(attach);
					dialog.cancel();
				}

				@Override public void onNetUnavaiable(AgnettyResult attach) {
					super.onNetUnavaiable(attach);
					dialog.cancel();
				}
			}));
		}

	}

	public void onClickGetCode() {
		if(UtilString.isBlank(mTvMobile.getText().toString())){
			UtilBlePay.toast(this, "手机号码不能为空");
		}else{
			final ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage("正在获取短信验证码...");
			// The request carries the modify-password code type from CstSmsCodeType.
			attachDestroyFutures(BlePayApplication.mBlePayFuture.getSmsCode(mTvMobile.getText().toString(), CstSmsCodeType.MODIFY_PASSWORD_CODE, new BlePayFutureListener(this) {
				@Override
				public void onStart(AgnettyResult attach) {
					super.onStart(attach);
					dialog.show();
				}

				@Override public void onComplete(AgnettyResult attach) {
					super.onComplete(attach);
					dialog.cancel();
					UtilBlePay.toast(mContext, "短信已发送成功！");
					// The countdown starts only after a successful send, so a failed request
					// leaves the button enabled for another attempt.
					startTimer();
				}

				@Override public void onException(AgnettyResult attach) {
					super.onException(attach);
					dialog.cancel();
				}

				@Override public void onNetUnavaiable(AgnettyResult attach) {
					super.onNetUnavaiable(attach);
					dialog.cancel();
				}
			}));
		}
	}

	private void startTimer(){
		// Disabling the view also stops its click listener from firing, so no second code request
		// can be made during the countdown.
		mTvGetCode.setEnabled(false);
		// remaining seconds of the countdown are kept in the button's tag
		mTvGetCode.setTag(119);
		attachDestroyFutures(BlePayApplication.mBlePayFuture.schedule(0, 1000, 120, new BlePayFutureListener(this) {
			@Override public void onComplete(AgnettyResult attach) {
				super.onComplete(attach);
				// Each completion reads the remaining seconds from the tag. Starting at 119, the
				// button shows 119s, 118s, down to 1s. The completion that finds 0 restores the
				// label, re-enables the button and resets the tag to 120. The Integer cast holds
				// because only this method sets the tag.
				int second = (Integer) mTvGetCode.getTag();
				if(second==0){
					mTvGetCode.setText("获取验证码");
					mTvGetCode.setEnabled(true);
					mTvGetCode.setTag(120);
				}else{
					mTvGetCode.setText(second+"s");
					mTvGetCode.setTag(second-1);
				}
			}
		}));
	}

	@Override protected void initSystemBar() {
	}
}

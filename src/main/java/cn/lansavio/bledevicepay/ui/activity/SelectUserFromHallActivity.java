/*
 * Lets the user choose whose counter-payment records to view. initViews loads recent users into a
 * list, where tapping a row selects or deselects it. Typing a user number instead clears any
 * selection. The adapter's select position is the shared state, with -1 meaning nothing is
 * selected. On confirm, a selected row wins over the typed number, and either one opens the charge
 * list screen. A failed load shows the retry view, whose listener reloads the list.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.application.BlePayApplication;
import cn.lansavio.bledevicepay.application.IntentManager;
import cn.lansavio.bledevicepay.data.bean.UserItem;
import cn.lansavio.bledevicepay.future.base.BlePayFutureListener;
import cn.lansavio.bledevicepay.ui.adapter.UserItemAdapter;
import cn.lansavio.bledevicepay.utils.UtilBlePay;

import com.lansavio.frameworkbase.future.core.AgnettyResult;
import com.lansavio.frameworkbase.utils.UtilList;
import com.lansavio.frameworkbase.utils.UtilString;
import com.lansavio.frameworkui.base.BaseUIActivity;
import com.lansavio.frameworkui.base.defaults.activity.BaseCustomTopActivity;

import java.util.List;

/**
 * 功能:选择用户,查询营业厅缴费记录
 */
public class SelectUserFromHallActivity extends BaseCustomTopActivity {

    public ListView          userList;

    public EditText          mEtUserNo;

    /**
     * The select position of this adapter indexes into userItemList.
     */
    private UserItemAdapter  mUserItemAdapter;

    /**
     * Null until the first load completes, then replaced on each successful load.
     */
    private List<UserItem>   userItemList;

    @Override
    protected void initSystemBar() {
    }

    @Override
    protected void initTop() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_common_top, null);
        ((TextView) view.findViewById(R.id.common_top_id_title)).setText("填写用户编号");
        setCustomTop(view);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // setRetry(true) in the load callbacks shows the retry view. Retrying simply runs the same
        // load again.
        setOnRetryListener(new BaseUIActivity.OnRetryListener() {

            @Override
            public void onRetry() {
                getRecentUsers();
            }
        });
        mEtUserNo.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing a user number clears any list selection.
                if (mUserItemAdapter.getSelectPos() != -1) {
                    mUserItemAdapter.setSelectPos(-1);
                    mUserItemAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The adapter starts with whatever userItemList holds at this point, which is null before
        // the first load.
        mUserItemAdapter = new UserItemAdapter(userItemList, this);
        userList.setAdapter(mUserItemAdapter);
        userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the selected row again deselects it. For example, a tap on row 2 selects
                // it, and a second tap on row 2 sets the position back to -1.
                if (mUserItemAdapter.getSelectPos() == position) {
                    mUserItemAdapter.setSelectPos(-1);
                } else {
                    mUserItemAdapter.setSelectPos(position);
                }
                mUserItemAdapter.notifyDataSetChanged();
            }
        });
        getRecentUsers();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_select_user_from_hall);
    }

    public void onClickBack() {
        finish();
    }

    /**
     * A selected recent user gives name, user number and device number; a typed user number is
     * queried alone and also stands as the name.
     */
    public void onClickOnConfirm() {
        // A selection takes priority over typed text. For example, if the user types "123" and
        // then taps a row, the row's user is used.
        if (mUserItemAdapter.getSelectPos() != -1) {
            UserItem item = userItemList.get(mUserItemAdapter.getSelectPos());
            // Arguments are passed in order: name, user number, device number.
            IntentManager.goChargeListFromHallActivity(this, item.getUserName(), item.getUserNo(),
                    item.getDeviceNo());
            return;
        }
        // The text is trimmed, so input that is only spaces counts as blank.
        String userNo = mEtUserNo.getText().toString().trim();
        if (UtilString.isBlank(userNo)) {
            UtilBlePay.toast(SelectUserFromHallActivity.this, "请填写用户编号!");
            return;
        }
        // With no list item, the typed number is sent as both name and user number, and the device
        // number is null.
        IntentManager.goChargeListFromHallActivity(this, userNo, userNo, null);
    }

    private void getRecentUsers() {
        attachDestroyFutures(BlePayApplication.mBlePayFuture.getRecentUsers(new BlePayFutureListener(
                this) {
            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                setLoading(true);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                setLoading(false);
                // The new list is both stored here and given to the adapter, so positions read in
                // onClickOnConfirm match the rows on screen.
                userItemList = (List<UserItem>) result.getAttach();
                // Clears the selection so an old index cannot point into the new list.
                mUserItemAdapter.setSelectPos(-1);
                mUserItemAdapter.refresh(userItemList);
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                setRetry(true);
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                setRetry(true);
            }
        }));
    }
}

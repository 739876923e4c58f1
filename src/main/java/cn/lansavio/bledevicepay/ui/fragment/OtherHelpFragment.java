/*
 * Shows the fragment_other_help layout, which needs no set-up in initViews. Its only action,
 * onClickOffices, is wired by OtherHelpFragment_ViewBinding.
 */
package cn.lansavio.bledevicepay.ui.fragment;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.application.IntentManager;

import com.lansavio.frameworkui.base.defaults.fragment.BaseFullFragment;

public class OtherHelpFragment extends BaseFullFragment {
    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_other_help);
    }

    @Override
    protected void initViews() {
    }

    public void onClickOffices() {
        // getActivity() returns null while the fragment is not attached, and that null would be
        // passed on.
        IntentManager.goOfficeAddrActivity(getActivity(),null);
    }
}

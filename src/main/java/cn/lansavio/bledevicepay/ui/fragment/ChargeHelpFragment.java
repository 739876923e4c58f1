/*
 * Shows a help screen of five stacked images. It sets the fragment_charge_help layout and has the
 * app-wide image loader load one fixed remote picture into each bound ImageView, using shared
 * default options.
 */
package cn.lansavio.bledevicepay.ui.fragment;

import android.widget.ImageView;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.application.BlePayApplication;

import com.lansavio.frameworkui.base.defaults.fragment.BaseFullFragment;

public class ChargeHelpFragment extends BaseFullFragment {

    /**
     * These are filled only by ChargeHelpFragment_ViewBinding, from charge_help_1 to
     * charge_help_5. They stay null until that binding runs.
     */
    public ImageView mIvHelp1;
    public ImageView mIvHelp2;
    public ImageView mIvHelp3;
    public ImageView mIvHelp4;
    public ImageView mIvHelp5;

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_charge_help);
    }

    @Override
    protected void initViews() {
        // These calls alone decide which picture appears in which view; the numbers inside the
        // addresses do not follow the field order.
        BlePayApplication.mImageLoader.displayImage("https://app-assets.example/help02.jpg", mIvHelp1, BlePayApplication.mImageDefaultOptions);
        BlePayApplication.mImageLoader.displayImage("https://app-assets.example/help01.jpg", mIvHelp2, BlePayApplication.mImageDefaultOptions);
        BlePayApplication.mImageLoader.displayImage("https://app-assets.example/help03.jpg", mIvHelp3, BlePayApplication.mImageDefaultOptions);
        BlePayApplication.mImageLoader.displayImage("http://cdn-images.example/FvNdepBbjZQQSM9uMe2CfDPxaO0N?imageView2/2/w/1080/q/90/format/jpg/1080x1920/", mIvHelp4, BlePayApplication.mImageDefaultOptions);
        BlePayApplication.mImageLoader.displayImage("https://app-assets.example/help04.jpg", mIvHelp5, BlePayApplication.mImageDefaultOptions);
    }
}

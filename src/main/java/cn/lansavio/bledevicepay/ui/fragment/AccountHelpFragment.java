/*
 * Shows a help screen of six stacked images. It sets the fragment_account_help layout, then asks
 * the app-wide image loader to fetch one fixed remote picture into each of the six ImageView
 * fields, all with the same default display options.
 */
package cn.lansavio.bledevicepay.ui.fragment;

import android.widget.ImageView;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.application.BlePayApplication;

import com.lansavio.frameworkui.base.defaults.fragment.BaseFullFragment;

public class AccountHelpFragment extends BaseFullFragment {

    /**
     * These are public and unassigned here. Only AccountHelpFragment_ViewBinding fills these six
     * fields from the ids account_help_1 to account_help_6, and it nulls them again on unbind.
     */
    public ImageView mIvHelp1;
    public ImageView mIvHelp2;
    public ImageView mIvHelp3;
    public ImageView mIvHelp4;
    public ImageView mIvHelp5;
    public ImageView mIvHelp6;

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_account_help);
    }

    @Override
    protected void initViews() {
        // The bound views are read here, so the binding must have run first. Each call pairs one
        // fixed address with one view, so swapping lines swaps which picture appears where.
        BlePayApplication.mImageLoader.displayImage("http://cdn-images.example/Fj3mAPxySK22GC9UrUsUKW5LJsuZ?imageView2/2/w/1080/q/90/format/jpg/1080x1920/", mIvHelp1, BlePayApplication.mImageDefaultOptions);
        BlePayApplication.mImageLoader.displayImage("http://cdn-images.example/FuTiFaVZwvxLeF944BOkGcOwaFfP?imageView2/2/w/1080/q/90/format/jpg/1080x1920/", mIvHelp2, BlePayApplication.mImageDefaultOptions);
        BlePayApplication.mImageLoader.displayImage("http://cdn-images.example/FkV89daGh9cFh5RIIHu-vuE2Nfmk?imageView2/2/w/1080/q/90/format/jpg/1080x1920/", mIvHelp3, BlePayApplication.mImageDefaultOptions);
        BlePayApplication.mImageLoader.displayImage("https://app-assets.example/help05.jpg", mIvHelp4, BlePayApplication.mImageDefaultOptions);
        BlePayApplication.mImageLoader.displayImage("https://app-assets.example/help06.jpg", mIvHelp5, BlePayApplication.mImageDefaultOptions);
        BlePayApplication.mImageLoader.displayImage("http://cdn-images.example/FhvQxrMyjAQcCp3pr9oqzkK1x489?imageView2/2/w/1080/q/90/format/jpg/1080x1920/", mIvHelp6, BlePayApplication.mImageDefaultOptions);
    }
}

/*
 * Shows a web page whose address and title come in as the "url" and "title" intent extras. initTop
 * reads both extras and builds the top bar. initViews then sets up the WebView, loads the address
 * only when a network is available, and registers a JavaScript bridge named "register_js". Back
 * navigation steps through the page history before it closes the activity. onDestroy detaches the
 * WebView and destroys it.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.utils.UtilBlePay;

import com.lansavio.frameworkbase.utils.UtilNetwork;
import com.lansavio.frameworkbase.utils.UtilString;
import com.lansavio.frameworkui.base.defaults.activity.BaseCustomTopActivity;

public class WebActivity extends BaseCustomTopActivity {

    private String mTitle;
    /**
     * Set from the "url" extra in initTop; initViews passes it to loadUrl.
     */
    private String mUrl;


    /**
     * onClickBack, onBackPressed and onDestroy check this for null, which covers calls that come
     * before initViews has run.
     */
    private WebView mWvWebView;
    private RelativeLayout mRlRoot;
    private TextView mTvTitle;

    @Override
    protected void initSystemBar() {
    }

    @Override
    protected void initTop() {
        mUrl = getIntent().getStringExtra("url");
        mTitle = getIntent().getStringExtra("title");
        View view = LayoutInflater.from(this).inflate(R.layout.layout_common_top, null);
        TextView tv_title = (TextView) view.findViewById(R.id.common_top_id_title);
        if (UtilString.isNotBlank(mTitle)) {
            tv_title.setText(mTitle);
        }
        // This listener closes the activity outright, without stepping back through the page
        // history as onClickBack does.
        view.findViewById(R.id.common_top_id_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setCustomTop(view);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_webview);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mRlRoot = (RelativeLayout) findViewById(R.id.web_rl_root);
        mWvWebView = (WebView) findViewById(R.id.web_wv_webview);
        // Removes the bridge objects that some older Android WebViews add by themselves, so page
        // script cannot call into them.
        mWvWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWvWebView.removeJavascriptInterface("accessibilityTraversal");
        mWvWebView.removeJavascriptInterface("accessibility");
        mWvWebView.setVerticalScrollBarEnabled(true);
        mWvWebView.setHorizontalScrollBarEnabled(false);
        // JavaScript has to be on for the page's scripts and for the register_js bridge added at
        // the end of initViews.
        mWvWebView.getSettings().setJavaScriptEnabled(true);
        mWvWebView.setWebViewClient(new CommonWebViewClient());
        mWvWebView.setDownloadListener(new CommonDownLoadListener());
        WebSettings settings = mWvWebView.getSettings();
        settings.setSupportZoom(true);  //支持缩放
        settings.setDisplayZoomControls(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setBuiltInZoomControls(true); //设置内置的缩放控件。
        // A wide viewport combined with overview mode lays the page out at its own viewport width,
        // then zooms out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        mWvWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mWvWebView != null) {
                    mWvWebView.requestFocus();
                }
                // Returning false lets the WebView still handle the touch; the listener only moves
                // focus to it first.
                return false;
            }
        });
        loadUrl(mUrl);
        mWvWebView.addJavascriptInterface(new JSInterface(), "register_js");
    }


    /**
     * Follows the same history-first rule as onBackPressed. For example, after following one link,
     * the first press returns to the start page and the second press closes the screen.
     */
    public void onClickBack() {
        if (mWvWebView != null && mWvWebView.canGoBack()) {
            mWvWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (mWvWebView != null && mWvWebView.canGoBack()) {
            mWvWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is taken out of its parent before it is destroyed. destroy is wrapped so
        // that an exception from it cannot escape onDestroy.
        if (mWvWebView != null) {
            mRlRoot.removeView(mWvWebView);
            mWvWebView.removeAllViews();
            mWvWebView.clearView();
            try {
                mWvWebView.destroy();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Connectivity is checked only once. With no network, nothing is loaded, a "network
     * unavailable" toast is shown, and nothing retries the load afterwards.
     */
    private void loadUrl(String url) {
        if (UtilNetwork.isNetAvailable(this)) {
            mWvWebView.loadUrl(url);
        } else {
            UtilBlePay.toast(this, "网络不可用");
        }
    }

    /**
     * Every callback except SSL errors falls back to WebViewClient's default behaviour, so links
     * keep opening inside this WebView.
     */
    private class CommonWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }


        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            super.onReceivedSslError(view, handler, error);
            // Any certificate error cancels the load, so a page with an invalid certificate is
            // never shown.
            handler.cancel();// 证书有误时取消加载

        }
    }

    /**
     * The three openFileChooser overloads match the signatures that older WebViews call for file
     * inputs. Each one passes its arguments on to openLocalChooser and fills any missing argument
     * with a default.
     */
    private class CommonWebChromeClient extends WebChromeClient {


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (UtilString.isNotBlank(title))
                mTvTitle.setText(title);
        }

        // For Android < 3.0
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            Log.d("web", "SDK 3.0-");
            openLocalChooser(uploadMsg, "*/*", "");
        }

        // For Android 3.0+
        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType) {
            Log.d("web", "SDK 3.0+");
            openLocalChooser(uploadMsg, acceptType, "");
        }

        // For Android 4.0+
        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            Log.d("web", "SDK 4.0+");
            openLocalChooser(uploadMsg, acceptType, capture);
        }

        private void openLocalChooser(ValueCallback<Uri> uploadMsg,
                                      String acceptType, String capture) {
            Log.d("web", "Type:" + acceptType + "  capture:" + capture);
            if (uploadMessage != null)
                return;
            uploadMessage = uploadMsg;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(acceptType);

            startActivityForResult(
                    Intent.createChooser(intent, "选择使用工具"), requestCode);
        }
    }

    /**
     * Callback of the pending file request. While it is non-null, openLocalChooser refuses further
     * requests.
     */
    private ValueCallback<Uri> uploadMessage = null;
    private int requestCode = 1;

    private class CommonDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        }
    }

    /**
     * 添加浏览器JS交互方法
     */
    private final class JSInterface {

        @JavascriptInterface
        public void register(final String jsonParm) {

        }
    }
}

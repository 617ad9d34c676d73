/*
 * Shows a web page whose URL and header title come from the launching intent, with slide
 * transitions on each start and finish. getIntentData, initContentView and initData read the
 * extras, configure the WebView and load the URL, so the WebView must exist before initData runs.
 * Pages can replace the header title by calling showHTML through the HtmlViewer JavaScript bridge.
 * The header back button and the hardware back key both step back through the page history first,
 * and close the activity only when there is no history left.
 */
package com.veltezo.paysdk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * webView activity界面
 *
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
	ProgressBar progressBar;
    private WebView webView;
    private String url;
    private String title;

    /**
     * 返回webView的逻辑设置
     *
     * @return 是否在webView内返回了上一页
     */
    public boolean goBackIfPossible() {
        // Returns false when the WebView was never set, so callers then close the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Applied after each start so that screens opened from here slide forward.
        overridePendingTransition(R.anim.sdk_tran_next_in, R.anim.sdk_tran_next_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.sdk_tran_next_in, R.anim.sdk_tran_next_out);
    }

    @Override
    public void finish() {
        super.finish();
        // The reverse slide animation plays on close.
        overridePendingTransition(R.anim.sdk_tran_pre_in, R.anim.sdk_tran_pre_out);
    }

    @Override
    protected void setContentLayout() {
        this.setContentView(R.layout.sdk_activity_web_view);
    }

    @Override
    protected void getIntentData() {
        Intent data = getIntent();
        url = data.getStringExtra("load_url");
        title = data.getStringExtra("load_title");
    }

    @Override
    protected void initHeaderView() {
        ((TextView) findViewById(R.id.sdk_tv_header_title)).setText(title);
    }

    @Override
    protected void initContentView() {
        webView = (WebView) this.findViewById(R.id.sdk_webView);
        configureWebView(webView);
        progressBar = (ProgressBar) this.findViewById(R.id.sdk_pb);
        this.findViewById(R.id.sdk_tv_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // url comes from the "load_url" extra read in getIntentData.
        webView.loadUrl(url);
    }

    /**
     * 设置WebView的属性值
     *
     * @param webView 要配置的WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView(WebView webView) {
        if (webView == null) {
            return;
        }
		
        // Pads the page on all sides by the sdk_margin_dp10 dimension, converted to pixels.
        int mPadding = (int)this.getResources().getDimension(R.dimen.sdk_margin_dp10);
        webView.setPadding(mPadding, mPadding, mPadding, mPadding);

        WebSettings webSetting = webView.getSettings();
        // JavaScript is needed for the HtmlViewer bridge below. The wide viewport with overview
        // mode fits the page to the screen width, and zoom is turned off.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webView.setVerticalScrollBarEnabled(false);
        HeaderTitleWebViewClient webViewClient = new HeaderTitleWebViewClient(this, this);
        webView.setWebViewClient(webViewClient);
        // Exposes this activity's @JavascriptInterface methods, here showHTML, to page scripts as
        // window.HtmlViewer.
        webView.addJavascriptInterface(this, "HtmlViewer");
        LoadingViewTouchListener touchListener = new LoadingViewTouchListener(this);
        webView.setOnTouchListener(touchListener);
    }

    /**
     * 页面加载完成后由页面中的HtmlViewer回调，标题不为空时设置为头部标题
     *
     * @param pageTitle 页面中的标题
     */
    @JavascriptInterface
    public void showHTML(final String pageTitle) {
        // An empty title keeps the current header text.
        if (TextUtils.isEmpty(pageTitle)) {
            return;
        }
        // Bridge calls arrive off the UI thread, so the header view is updated through
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TextView) findViewById(R.id.sdk_tv_header_title)).setText(pageTitle);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            progressBar = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first; the back button then goes back in the page history or closes
        // the activity.
        if (v.getId() == R.id.sdk_tv_back && !goBackIfPossible()) {
            finish();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key release and always consumed, so the default back behaviour never
        // runs here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!goBackIfPossible()) {
                finish();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}

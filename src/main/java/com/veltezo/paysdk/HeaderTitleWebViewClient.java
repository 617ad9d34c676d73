/*
 * WebViewClient for WebViewActivity that closes the activity with RESULT_OK when the page
 * navigates to the app's open-account callback URL. After each page load it hides the progress
 * bar, copies the page title into the header and asks the page for its top bar title.
 */
package com.veltezo.paysdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * @description:webview回调，开户完成后关闭页面，页面加载完成后设置标题
 */
class HeaderTitleWebViewClient extends WebViewClient {

    final WebViewActivity activity;
    private Context context;

    HeaderTitleWebViewClient(WebViewActivity activity, Context context){
        this.activity = activity;
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A matching URL is taken as the end of account opening; returning true stops the WebView
        // from loading it.
        if (url.startsWith("sampleapp://travel/nsf/openaccount")) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
        TextView tv = (TextView) activity.findViewById(R.id.sdk_tv_header_title);
        tv.setText(view.getTitle());
        // Passes the value of the page element top_bar_title to a JavaScript interface named
        // HtmlViewer, which must be registered on this WebView for the value to reach Java code.
        view.loadUrl("javascript:window.HtmlViewer.showHTML(document.getElementById('top_bar_title').value);");
        super.onPageFinished(view, url);
    }
}

package com.velverel.lib;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A dialog with the title over a web view that loads url; it closes when the page goes to closeUrl.
 */
public class CSWebView extends Dialog {

    public CSWebView(Activity activity, String title, String url, final String closeUrl) {
        super(activity);
        setTitle(title);
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                if (pageUrl.equals(closeUrl)) {
                    dismiss();
                }
            }
        });
        webView.loadUrl(url);
        setContentView(webView);
    }
}

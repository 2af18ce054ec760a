/*
 * Web page screen. The title and address come from the intent, and the page is loaded once in
 * onCreate.
 */
package com.dream.xcyf.minshengrexian7900000;

import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;

/**
 * 内置浏览器：标题加网页。地址不是完整网址时（新闻传来的是 msgid），按网页的 base_url 补全
 */
public class MyBrowserAcitivty extends BaseActivity implements View.OnClickListener {
    public static final String INTENT_KEY_TITLE = "title";
    public static final String INTENT_KEY_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_browser_activity);
        findViewById(R.id.textview_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.textview_title)).setText(getIntent().getStringExtra(INTENT_KEY_TITLE));

        String url = getIntent().getStringExtra(INTENT_KEY_URL);
        // isNetworkUrl is true only for http and https addresses. Anything else, such as a bare id
        // "123", is appended to BASE_URL_WEB, giving BASE_URL_WEB + "123".
        if (!URLUtil.isNetworkUrl(url)) {
            url = WrapperInterFace.BASE_URL_WEB + url;
        }
        WebView webView = (WebView) findViewById(R.id.webview);
        // Pages run with JavaScript enabled.
        webView.getSettings().setJavaScriptEnabled(true);
        // 网页里的链接仍在本界面打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview_back:
                finish();
                break;
            default:
                break;
        }
    }
}

/*
 * Shows a titled web page inside the app. initViews reads the title and address from the launching
 * intent's extras, and initData makes the back button close the screen. bindListeners configures
 * the WebView and loads the address, so url must already be read by the time bindListeners runs.
 */
package com.torleza.cloudpicture.activity.main;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.base.BaseActivity;

public class AdH5Activity extends BaseActivity {

    private String title;
    private String url;

    TextView titleView;
    WebView webView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ad_h5;
    }

    @Override
    protected void initViews() {
        titleView = findViewById(R.id.title_content);
        webView = findViewById(R.id.ad_webview);

        // With no extras, title and url stay null and the title view keeps its layout text; the
        // isEmpty check below then skips loading.
        if (getIntent().getExtras() != null) {
            title = getIntent().getExtras().getString("ad_title", "");
            url = getIntent().getExtras().getString("ad_path", "");
            titleView.setText(title);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void initData() {
        findViewById(R.id.tichupower_iv_back).setOnClickListener(this::onBackClick);
    }

    @Override
    protected void bindListeners() {
        // JavaScript, DOM storage and zoom are all switched on before loadUrl, so the page's first
        // load already runs with these settings.
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptCanOpenWindowsAutomatically(true);//让JavaScript自动打开windows窗口
        setting.setDomStorageEnabled(true);//设置是否开启DOM存储API权限
        setting.setAppCacheEnabled(false);//关闭缓存
        setting.setJavaScriptEnabled(true);// 设置是否能够执行Javascript脚本
        setting.setSupportZoom(true);//设置是否支持缩放
        setting.setLoadWithOverviewMode(true);//设置页面自适应屏幕
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置webview自适应手机屏幕分辨率
        setting.setBuiltInZoomControls(true);//设置内置缩放控件 若为false 则该webview不可缩放
        setting.setUseWideViewPort(true);//使html界面自适应屏幕
        webView.requestFocus();
        // A missing or empty address leaves the WebView blank rather than loading anything.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}

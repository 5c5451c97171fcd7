/*
 * Hosts a WebView that loads the page named by the "url" extra and shows the page title in the
 * header. The header back button closes the activity, while the system back key first steps back
 * through the web history before leaving.
 */
package cn.weltetix.vplayer.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.base.BaseActivity;

/**
 * 网页：在应用内打开 extra "url" 的页面，标题取网页标题
 */
public class TpWebActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        final TextView texTitle = (TextView) findViewById(R.id.tex_title);
        findViewById(R.id.tex_web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of passing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                texTitle.setText(title);
            }
        });
        String url = getIntent().getStringExtra("url");
        // 话题里的链接可以是 "www.x.com" 这样不带协议的
        if (url != null && !url.contains("://")) {
            url = "http://" + url;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // System back walks the page history first, and the activity finishes only when no history
        // is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

package com.garderio.app_ajb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garderio.app_ajb.R;
import com.garderio.app_ajb.js.SollaRixSuccessBack;

/**
 * A web page of the app's back end (extras title, url and the optional tag that the page's
 * SollaRixSuccessBack takes as its pwdType); the page calls that object by its own name.
 */
public class WebActivity extends Activity {
    private WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        web_view = (WebView) findViewById(R.id.web_view);
        // The page reaches SollaRixSuccessBack through JavaScript, so this must stay on.
        web_view.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        web_view.setWebViewClient(new WebViewClient());
        // Registered before loadUrl so the page's scripts find the object on first load. tag
        // defaults to 0.
        web_view.addJavascriptInterface(new SollaRixSuccessBack(this, getIntent().getIntExtra("tag", 0)), "SollaRixSuccessBack");
        web_view.loadUrl(getIntent().getStringExtra("url"));
    }
}

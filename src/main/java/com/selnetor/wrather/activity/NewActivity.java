/*
 * Opens a WebView on the address passed as the "url" string extra, read once in onCreate. The
 * layout must hold a web_view, and when the extra is missing, null is what gets passed on.
 */
package com.selnetor.wrather.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.selnetor.wrather.R;

/**
 * Shows the page at the "url" extra.
 */
public class NewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new);
        WebView webView = findViewById(R.id.web_view);
        // Links open inside this WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}

/*
 * Shows a web page in a WebView under the toolbar layout, taking the title and address from the
 * launching intent. Calling setContentView goes through ToolBarActivity, which runs initView and
 * initControl, so the WebView is found and configured before the URL is loaded. Titles reported by
 * the page replace the intent title, and links open inside the same view. The back button walks
 * the WebView history before closing the activity, and page scripts can call startRechargeActivity
 * through the object registered as "js".
 */
package com.solnenor.hylobatidae.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.utils.navigation.ActivityLauncher;

public class WebActivity extends ToolBarActivity {

    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before loadUrl, because it triggers initView, which assigns webview; without
        // it webview would still be null below.
        setContentView(R.layout.activity_web);
        Intent intent = getIntent();
        if (intent != null) {
            // setTitle ignores null, so a missing "titleName" extra keeps the layout's default
            // title text.
            setTitle(intent.getStringExtra("titleName"));
            webview.loadUrl(intent.getStringExtra("url"));
        }
    }

    /**
     * Builds the intent with the two extras that onCreate reads back.
     */
    public static void startWebActivity(Context context, String titleName, String url) {
        Intent i = new Intent(context, WebActivity.class);
        i.putExtra("titleName", titleName);
        i.putExtra("url", url);
        context.startActivity(i);
    }

    @Override
    public void initView() {
        webview = (WebView) findViewById(R.id.webview);
        webview.setWebChromeClient(new MyWebChromeClient());
        webview.setWebViewClient(new LoadUrlWebViewClient());
        webview.getSettings().setJavaScriptEnabled(true);
        // Methods of Javascript marked @JavascriptInterface become callable from page scripts as
        // js.methodName().
        webview.addJavascriptInterface(new Javascript(), "js");
    }

    @Override
    public void initControl() {
        // Replaces the finish listener that ToolBarActivity installed, so the toolbar back button
        // also steps back through page history.
        setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            WebActivity.this.setTitle(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    }

    public class Javascript {

        /**
         * 启动充值
         */
        @JavascriptInterface
        public void startRechargeActivity() {
            ActivityLauncher.startActivity(WebActivity.this, RechargeActivity.class);
        }
    }

    class LoadUrlWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the url here and returning true keeps every followed link inside this
            // WebView instead of letting the system pick another handler.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }
    }

    @Override
    public void onBackPressed() {
        // The activity falls back to the default back behaviour only when there is no earlier page
        // in the WebView history.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

}

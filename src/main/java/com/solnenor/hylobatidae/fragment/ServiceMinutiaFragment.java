/*
 * Shows a fixed web page with JavaScript enabled; all setup happens in initView, so initData has
 * nothing to do.
 */
package com.solnenor.hylobatidae.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.fragment.base.BaseFragment;

public class ServiceMinutiaFragment extends BaseFragment {

    private WebView webview;

    @Override
    protected void init() {
        setContentView(R.layout.activity_web);
    }

    @Override
    public void initView() {
        webview = (WebView) rootView.findViewById(R.id.webview);
        webview.setWebViewClient(new PageWebViewClient());
        webview.getSettings().setJavaScriptEnabled(true);// 设置WebView属性,运行执行js脚本
        webview.loadUrl("http://www.company.example/other/serviceMinutia.html");// 调用loadUrl方法为WebView加入链接
    }

    @Override
    public void initData() {

    }

    class PageWebViewClient extends WebViewClient {
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
        }

        /**
         * Loading the URL here and returning true keeps every link the page follows inside this
         * WebView instead of passing it to another app.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true; // 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器去打开
        }
    }
}

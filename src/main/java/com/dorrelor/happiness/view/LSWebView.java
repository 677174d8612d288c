/*
 * The constructor enables JavaScript and DOM storage, fits pages to the view's width, registers
 * the ShareBridge under the name app and installs the clients, whose callbacks forward to the two
 * listeners. Each forward checks for null first, so a listener can be set, replaced or left unset
 * at any time. Content comes either from ordinary loads or from openurlContent, and back-key
 * handling depends on setInterceptBack.
 */
package com.dorrelor.happiness.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView for article content: reports loading, errors, title and icon to its listener, tells
 * OnOpenUrlListener of each link opened in place, and lets the page set its share text through
 * {@code window.app.setShareInfo(title, desc, image)}.
 */
public class LSWebView extends WebView {
    private onReceiveInfoListener receiveInfoListener;
    private OnOpenUrlListener openUrlListener;
    private boolean interceptBack;

    public LSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        // Needed for pages that call the app bridge; DOM storage lets page scripts use
        // localStorage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport plus overview mode scales a page to the view's width rather than to a
        // default desktop width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Pages loaded later in this view, followed links included, also see this object.
        addJavascriptInterface(new ShareBridge(), "app");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (receiveInfoListener != null) {
                    receiveInfoListener.showLoadingLayout();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (receiveInfoListener != null) {
                    receiveInfoListener.hideLoadingLayout();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only failures of the main page are forwarded, so a missing image or script does
                // not trigger the error state.
                if (receiveInfoListener != null && request.isForMainFrame()) {
                    receiveInfoListener.onReceivedError();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (openUrlListener != null) {
                    openUrlListener.onOpenUrl(url);
                }
                // Returning false lets this WebView load the link itself; the listener is only
                // told and cannot cancel the load.
                return false;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (receiveInfoListener != null) {
                    receiveInfoListener.OnReceiveTitle(title);
                }
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                if (receiveInfoListener != null) {
                    receiveInfoListener.onReceiveIcon(icon);
                }
            }
        });
    }

    /** Shows an HTML fragment, with images kept within the screen width. */
    public void openurlContent(String html) {
        // The viewport meta tag and the max-width rule keep wide images and videos inside the
        // screen, and word-wrap breaks long unbroken words.
        String page = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>img,video{max-width:100%;height:auto}body{margin:8px;word-wrap:break-word}</style>"
                + "</head><body>" + html + "</body></html>";
        // With a null base URL, relative links and images in the fragment have nothing to resolve
        // against, so they need absolute addresses.
        loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }

    /** When set, the back key steps back through the page history before leaving the screen. */
    public void setInterceptBack(boolean interceptBack) {
        this.interceptBack = interceptBack;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Steps back only when interception is on and there is history; otherwise the key gets
        // normal handling.
        if (interceptBack && keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setOnReceiveInfoListener(onReceiveInfoListener listener) {
        this.receiveInfoListener = listener;
    }

    public void setOnOpenUrlListener(OnOpenUrlListener listener) {
        this.openUrlListener = listener;
    }

    private class ShareBridge {
        /**
         * Only methods with this annotation are visible to page script.
         */
        @JavascriptInterface
        public void setShareInfo(final String title, final String desc, final String image) {
            // Bridge calls arrive on a background thread owned by the WebView, so post moves the
            // callback onto the UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    if (receiveInfoListener != null) {
                        receiveInfoListener.setShareInfo(title, desc, image);
                    }
                }
            });
        }
    }

    public interface onReceiveInfoListener {
        void showLoadingLayout();

        void hideLoadingLayout();

        void onReceivedError();

        void OnReceiveTitle(String title);

        void onReceiveIcon(Bitmap icon);

        void setShareInfo(String title, String desc, String image);
    }

    public interface OnOpenUrlListener {
        void onOpenUrl(String url);
    }
}

package cn.com.oblenex.venvy.callback;

import android.webkit.WebView;

/**
 * Loads a dg link in place of the dialog's own WebView loading.
 */
public interface DgLinkListener {
    /**
     * The implementer does the loading; webView is the dialog's own view to load into.
     */
    void loadUrl(String url, WebView webView);
}

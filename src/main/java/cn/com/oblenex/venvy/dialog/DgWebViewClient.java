/*
 * Keeps navigation inside the dialog's WebView by loading every followed URL into the same view
 * and returning true to mark it as handled.
 */
package cn.com.oblenex.venvy.dialog;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class DgWebViewClient extends WebViewClient {
    final VideoDgDialog dialog;

    DgWebViewClient(VideoDgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {

        view.loadUrl(url);
        return true;
    }
}

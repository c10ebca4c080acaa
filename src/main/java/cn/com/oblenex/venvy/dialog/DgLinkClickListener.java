/*
 * Click handler for the dialog's link text. When the dialog has a link URL, it shows the web
 * layout if that layout is gone and asks the dialog's DgLinkListener to load the URL into the
 * dialog's WebView. Fields are read at click time, so the current linkUrl and loader are used.
 */
package cn.com.oblenex.venvy.dialog;

import android.text.TextUtils;
import android.view.View;

final class DgLinkClickListener implements View.OnClickListener {
    final VideoDgDialog dialog;

    DgLinkClickListener(VideoDgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (!TextUtils.isEmpty(dialog.linkUrl)) {

            if (dialog.webLayout != null) {
                if (dialog.webLayout.getVisibility() == View.GONE) {
                    dialog.webLayout.setVisibility(View.VISIBLE);
                }
            }
            // With no loader set, the click only reveals the web layout.
            if (dialog.urlLoader != null) {
                if (!TextUtils.isEmpty(dialog.linkUrl)) {
                    dialog.urlLoader.loadUrl(dialog.linkUrl, dialog.webView);
                }
            }
        }
    }
}

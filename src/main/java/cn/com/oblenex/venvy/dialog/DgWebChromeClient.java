/*
 * Drives the dialog's progress bar from WebView load progress, hiding the bar at 100 and otherwise
 * showing it with the current value.
 */
package cn.com.oblenex.venvy.dialog;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class DgWebChromeClient extends WebChromeClient {
    final VideoDgDialog dialog;

    DgWebChromeClient(VideoDgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {

        if (progress == 100) {
            dialog.progressBar.setVisibility(View.GONE);//加载完毕进度条消失
        } else {
            //如果当前进度条不可见时
            if (View.GONE == dialog.progressBar.getVisibility()){
                dialog.progressBar.setVisibility(View.VISIBLE);
            }
            //更新进度条进度
            dialog.progressBar.setProgress(progress);
        }
    }
}

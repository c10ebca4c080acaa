/*
 * Handles a link load from a VideoSDKDgBean's web content: it first reports a click on the first
 * link when a video id is set, then either hands tomyapp or tomyapps URLs to the outside link
 * listener rewritten as http or https, or loads the URL in the WebView.
 */
package cn.com.oblenex.venvy.response;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.com.oblenex.venvy.domain.dg.VideoSDKDgBean;
import cn.com.oblenex.venvy.domain.dg.VideoSDKDgLink;
import cn.com.oblenex.venvy.callback.DgLinkListener;

import java.util.List;
import java.util.Locale;

final class DgLinkClickHandler implements DgLinkListener {
    final ResponseCallback videoView;
    private final VideoSDKDgBean bean;

    DgLinkClickHandler(ResponseCallback videoView, VideoSDKDgBean bean) {
        this.videoView = videoView;
        this.bean = bean;
    }

    @Override
    public final void loadUrl(String url, WebView webView) {
        List<VideoSDKDgLink> list = this.bean.getMsg().getLink();
        // No click is sent when the link list is null or empty or the video id is empty; only the
        // first link's id is reported.
        if (list != null && list.size() > 0 && !TextUtils.isEmpty(this.videoView.mVideoId)) {
            String linkId = list.get(0).getId();
            this.videoView.mHttpUtils.sendClickLink(this.videoView.mVideoId, linkId, this.videoView.mUseLocalTime);
        }
        Uri uri = Uri.parse(url);
        // Lower-casing lets TOMYAPP and tomyapp match alike; a URL without a scheme gives null and
        // goes to the WebView.
        String scheme = uri.getScheme() == null ? null : uri.getScheme().toLowerCase(Locale.getDefault());
        if (this.videoView.mOutsideLinkClickListener != null && !TextUtils.isEmpty(scheme) && (scheme.equals("tomyapp") || scheme.equals("tomyapps"))) {
            if (scheme.equals("tomyapp"))
                this.videoView.mOutsideLinkClickListener.onJjOutsideLinkClick("http:" + uri.getEncodedSchemeSpecificPart());
            else
                this.videoView.mOutsideLinkClickListener.onJjOutsideLinkClick("https:" + uri.getEncodedSchemeSpecificPart());
        } else {
            // Without an outside link listener, tomyapp and tomyapps URLs also land here and are
            // loaded as given.
            webView.loadUrl(url);
        }
    }
}

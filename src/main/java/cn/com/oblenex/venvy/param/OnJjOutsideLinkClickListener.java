package cn.com.oblenex.venvy.param;

/**
 * Told when a dg link leaves the SDK, with the link as http or https.
 */
public interface OnJjOutsideLinkClickListener {
    /**
     * What to do with the url, such as opening a browser, is left to the listener.
     */
    void onJjOutsideLinkClick(String url);
}

package cn.com.oblenex.venvy.param;

/**
 * Told when a video starts to open, with its path.
 */
public interface OnJjOpenStartListener {
    /**
     * path is the source as given for opening.
     */
    void onJjOpenStart(String path);
}

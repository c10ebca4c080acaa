package cn.com.oblenex.venvy.param;

/**
 * Told when a video has opened and can play.
 */
public interface OnJjOpenSuccessListener {
    void onJjOpenSuccess();
}

package cn.com.oblenex.venvy.param;

import cn.com.oblenex.venvy.player.VideoFragment;

/**
 * Implemented by the activity that hosts a VideoFragment, so back presses can reach the fragment on top.
 */
public interface BackHandledInterface {
    /**
     * The fragment passes itself here so the host can send back presses to it.
     */
    void setSelectedFragment(VideoFragment selectedFragment);
}

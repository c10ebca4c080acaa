package cn.com.oblenex.venvy.param;

import android.content.Context;

/**
 * The controller VideoFragment hosts: H is the landscape layout, V the portrait one, for on-demand
 * and live video alike.
 */
public class VideoJjMediaContoller extends JjMediaContoller {

    public VideoJjMediaContoller(Context context, boolean isLive) {
        super(context);
    }

    public void setHLayout() {
        setVideoCofLand();
    }

    public void setVLayout() {
        setVideoCofPort();
    }

    /**
     * The live variants set the same layouts as the on-demand ones.
     */
    public void setHliveMediaContoller() {
        setHLayout();
    }

    public void setVLiveMediaContoller() {
        setVLayout();
    }
}

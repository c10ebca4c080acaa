package cn.com.oblenex.venvy.util;

public final class DeviceUtil {

    /**
     * Whether a new surface needs a new player. MediaPlayer takes a new display at any time, so the
     * existing player is kept.
     */
    public static boolean shouldReopenVideo() {
        // Always false, on every device.
        return false;
    }
}

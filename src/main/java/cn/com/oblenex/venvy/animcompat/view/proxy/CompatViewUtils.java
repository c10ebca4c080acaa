package cn.com.oblenex.venvy.animcompat.view.proxy;

import android.os.Build;
import android.view.View;

/**
 * View properties such as alpha exist from API 11; the SDK's minimum is above that, so a view is
 * its own proxy.
 */
public final class CompatViewUtils {
    public static final boolean NEEDS_PROXY = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

    /**
     * Returns the view itself whatever NEEDS_PROXY says; no proxy is ever made.
     */
    public static View wrap(View view) {
        return view;
    }
}

package cn.com.oblenex.venvy.animation.view;

import android.support.annotation.NonNull;

/**
 * ViewGroupAccessor准备好使用时的回调。
 */
public interface AccessorCallback {

    /**
     * 当ViewGroupAccessor准备好使用时调用此方法。
     *
     * @param accessor the ready ViewGroupAccessor.
     */
    void onAccessorReady(@NonNull ViewGroupAccessor accessor);
}

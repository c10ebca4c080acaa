package cn.com.oblenex.venvy.animation.view;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

/**
 * 访问视图组对象通常需要的某些属性
 */
public interface ViewGroupAccessor {

    /**
     * 返回支持访问器的视图组
     *
     * @return the backing view group
     */
    @NonNull
    public ViewGroup getViewGroup();

    /**
     * Returns the first visible position of the backing {@link ViewGroup}. Typically, this
     * returns the value that {@link AbsListView#getFirstVisiblePosition()} returns.
     *
     * @return The position of the first visible item in the list.
     */
    public int getFirstVisiblePosition();

    /**
     * Returns the last visible position of the backing {@link ViewGroup}. Typically, this
     * returns the value that {@link AbsListView#getLastVisiblePosition()} returns.
     *
     * @return The position of the last visible item in the list.
     */
    public int getLastVisiblePosition();
}

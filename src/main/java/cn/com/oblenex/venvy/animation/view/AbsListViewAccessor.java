/*
 * Implements ViewGroupAccessor by forwarding to the given AbsListView. This lets
 * AnimationCoordinator read the visible position range and check whether the backing view group is
 * a GridView.
 */
package cn.com.oblenex.venvy.animation.view;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * 使用提供的AbsListView作为视图组访问器源
 */
public final class AbsListViewAccessor implements ViewGroupAccessor {

    @NonNull
    private final AbsListView absListView;

    /**
     * 构造方法
     *
     * @param absListView 获取信息
     */
    public AbsListViewAccessor(@NonNull AbsListView absListView) {
        // The accessor keeps a reference to the list, so each value it returns reflects the list's
        // current scroll state.
        this.absListView = absListView;
    }

    @Override
    public ViewGroup getViewGroup() {
        return absListView;
    }

    @Override
    public int getFirstVisiblePosition() {
        return absListView.getFirstVisiblePosition();
    }

    @Override
    public int getLastVisiblePosition() {
        return absListView.getLastVisiblePosition();
    }
}

package cn.com.oblenex.venvy.list;

import android.widget.ListView;

/**
 * Scrolls the owner's list vertically by a fixed step whenever the helper asks, ignoring the
 * requested amounts.
 */
final class ListEdgeScroller
        extends ListAutoScroller
{
    final ScrollableListLayout owner;

    ListEdgeScroller(ScrollableListLayout paramScrollableListLayout, ListView paramListView) {
        super(paramListView);
        this.owner = paramScrollableListLayout;
    }

    @Override
    public final boolean canTargetScrollHorizontally(int paramInt) {return false;}

    @Override
    public final boolean canTargetScrollVertically(int paramInt)
    {
        return true;
    }

    @Override
    public final void scrollTargetBy(int paramInt1, int paramInt2)
    {
        // The step is scrollDistance pixels over a duration of 0, regardless of the helper's
        // deltas.
        owner.listView.smoothScrollBy(owner.scrollDistance, 0);
    }
}

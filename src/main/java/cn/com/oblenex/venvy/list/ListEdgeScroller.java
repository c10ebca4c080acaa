/*
 * Auto-scroller limited to vertical targets that ignores the helper's computed deltas. On each
 * step it scrolls the owner's list by scrollDistance pixels with zero duration, reading that field
 * fresh each time.
 */
package cn.com.oblenex.venvy.list;

import android.widget.ListView;

final class ListEdgeScroller
        extends ListAutoScroller
{
    final ScrollableListLayout owner;

    ListEdgeScroller(ScrollableListLayout owner, ListView listView) {
        super(listView);
        this.owner = owner;
    }

    @Override
    public final boolean canTargetScrollHorizontally(int direction) {return false;}

    @Override
    public final boolean canTargetScrollVertically(int direction)
    {
        return true;
    }

    @Override
    public final void scrollTargetBy(int deltaX, int deltaY)
    {
        owner.listView.smoothScrollBy(owner.scrollDistance, 0);
    }
}

/*
 * Scroll-state listener that moves the owning layout between finger scrolling and automatic
 * scrolling. A touch scroll clears one touch flag and sets touchable. Going idle sets that flag
 * again; when the other flag is also set, it clears touchable and restarts auto-scroll with a fake
 * touch, unless a finger is still down.
 */
package cn.com.oblenex.venvy.list;

import android.widget.AbsListView;

final class ScrollStateListener
  implements AbsListView.OnScrollListener
{
  final ScrollableListLayout owner;
  // Chooses which of the owner's touch flags this listener updates.
  private final boolean secondary;

  ScrollStateListener(ScrollableListLayout owner)
  {
    this.owner = owner;
    // Always true, so the listener's branches only ever write secondaryTouch.
    this.secondary = true;
  }
  
  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
  
  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState)
  {
    switch (scrollState)
    {
    case SCROLL_STATE_IDLE: 
      if (this.secondary) {
        this.owner.secondaryTouch = true;
      } else {
        this.owner.primaryTouch = true;
      }
      if ((this.owner.touchable) && (this.secondary ? this.owner.primaryTouch : this.owner.secondaryTouch)) {
        this.owner.touchable = false;
        if (!this.owner.pressed) {
          this.owner.sendFakeTouch();
        }
      }
      return;
    case SCROLL_STATE_TOUCH_SCROLL: 
      if (this.secondary) {
        this.owner.secondaryTouch = false;
      } else {
        this.owner.primaryTouch = false;
      }
      this.owner.touchable = true;
      return;
    default: 
      return;
    }
  }
}

/*
 * Posted 100 ms after a down; it marks the hit child pressed only while touchable is still false
 * and pressedView has not been cleared.
 */
package cn.com.oblenex.venvy.list;

final class PressTask
  implements Runnable
{
  final ScrollableListLayout owner;

  PressTask(ScrollableListLayout owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void run()
  {
    if ((!this.owner.touchable) && (this.owner.pressedView != null)) {
      this.owner.pressedView.setPressed(true);
    }
  }
}

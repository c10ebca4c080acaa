/*
 * Runnable that, when run, calls sendFakeTouch on the layout it was built with.
 */
package cn.com.oblenex.venvy.list;

final class FakeTouchTask
  implements Runnable
{
  final ScrollableListLayout owner;

  FakeTouchTask(ScrollableListLayout owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void run()
  {
    this.owner.sendFakeTouch();
  }
}

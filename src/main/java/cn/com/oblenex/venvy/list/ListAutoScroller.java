/*
 * Auto-scroll helper for a ListView that returns false for ACTION_UP and ACTION_CANCEL without
 * passing them on, so a lifted or cancelled touch never reaches the helper; every other action
 * goes to the base class.
 */
package cn.com.oblenex.venvy.list;

import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.ListViewAutoScrollHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class ListAutoScroller
  extends ListViewAutoScrollHelper
{
  public ListAutoScroller(ListView listView)
  {
    super(listView);
  }
  
  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    switch (MotionEventCompat.getActionMasked(event))
    {
    case MotionEvent.ACTION_UP: 
    case MotionEvent.ACTION_CANCEL: 
      return false;
    default: 
      return super.onTouch(view, event);
    }
  }
}

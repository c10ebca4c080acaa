package cn.com.oblenex.venvy.list;

import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.ListViewAutoScrollHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * Auto-scroll helper that ignores up and cancel events.
 */
public class ListAutoScroller
  extends ListViewAutoScrollHelper
{
  public ListAutoScroller(ListView paramListView)
  {
    super(paramListView);
  }
  
  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    switch (MotionEventCompat.getActionMasked(paramMotionEvent))
    {
    // Returning false on up or cancel keeps the helper from stopping, so scrolling continues after
    // the finger lifts.
    case 1: 
    case 3: 
      return false;
    default: 
      return super.onTouch(paramView, paramMotionEvent);
    }
  }
}

/*
 * Receives the InnerListView from its scroll-change handling.
 */
package cn.com.oblenex.venvy.list;

import android.view.View;

public abstract interface ViewScrollCallback
{
  public abstract void onViewScrolled(View view);
}

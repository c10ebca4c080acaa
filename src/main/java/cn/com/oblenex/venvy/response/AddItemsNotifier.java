/*
 * Runnable posted by ItemListAdapter.addItems that, when run, makes the wrapped adapter refresh
 * its views through notifyDataSetChanged.
 */
package cn.com.oblenex.venvy.response;

final class AddItemsNotifier
        implements Runnable
{

    AddItemsNotifier(ItemListAdapter listAdapter)
    {
        adapter = listAdapter;
    }

    @Override
    public final void run()
    {
        adapter.notifyDataSetChanged() ;
    }

    final ItemListAdapter adapter;
}

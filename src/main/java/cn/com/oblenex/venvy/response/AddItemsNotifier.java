package cn.com.oblenex.venvy.response;

/**
 * Posted by addItems so the list refresh runs on a later message-loop pass.
 */
final class AddItemsNotifier
        implements Runnable
{

    AddItemsNotifier(ItemListAdapter arrayadapter)
    {
        adapter = arrayadapter;
    }

    @Override
    public final void run()
    {
        adapter.notifyDataSetChanged() ;
    }

    final ItemListAdapter adapter;
}

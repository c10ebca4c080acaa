/*
 * Runnable that ItemListAdapter.clear posts so the adapter's notifyDataSetChanged runs after the
 * list has been emptied.
 */
package cn.com.oblenex.venvy.response;

final class ClearNotifier implements Runnable{
    final ItemListAdapter adapter;

    ClearNotifier(ItemListAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public final void run()
    {
        adapter.notifyDataSetChanged();
    }
}

/*
 * Runnable that ItemListAdapter.addItem posts through a Handler, so the adapter's
 * notifyDataSetChanged runs on a later message loop pass.
 */
package cn.com.oblenex.venvy.response;

final class AddItemNotifier implements Runnable {
    final ItemListAdapter adapter;

    AddItemNotifier(ItemListAdapter adapter) { this.adapter = adapter; }

    @Override
    public final void run() {
        adapter.notifyDataSetChanged();
    }
}

/*
 * Wraps another BaseAdapter and forwards count, items, ids, views and observer registration to it.
 * Subclasses override getView to decorate the wrapped adapter's rows. A ViewGroupAccessor for the
 * list can be stored here for subclasses to use.
 */
package cn.com.oblenex.venvy.animation;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.oblenex.venvy.animation.view.ViewGroupAccessor;

/**
 * Passes every call to the wrapped adapter, so a subclass can decorate its views. The list
 * observes the wrapped adapter directly, so its changes reach the list.
 */
public abstract class DelegatingAdapter extends BaseAdapter {
    private final BaseAdapter wrappedAdapter;
    /**
     * Stays null until setListView is called.
     */
    private ViewGroupAccessor listView;

    protected DelegatingAdapter(BaseAdapter baseAdapter) {
        this.wrappedAdapter = baseAdapter;
    }

    public BaseAdapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    public void setListView(ViewGroupAccessor listView) {
        this.listView = listView;
    }

    public ViewGroupAccessor getListView() {
        return listView;
    }

    @Override
    public int getCount() {
        return wrappedAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrappedAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrappedAdapter.getItemId(position);
    }

    /**
     * Subclasses override this to decorate the view that the wrapped adapter returns.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return wrappedAdapter.getView(position, convertView, parent);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers are registered on the wrapped adapter, not on this wrapper, so change notices
        // must come from the wrapped adapter.
        wrappedAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrappedAdapter.unregisterDataSetObserver(observer);
    }
}

/*
 * Generic BaseAdapter base that keeps its items in a list; add and clear change the list at once
 * and post a notifier Runnable through a new Handler, so notifyDataSetChanged runs on a later
 * message of the calling thread's looper. getView returns null here.
 */
package cn.com.oblenex.venvy.response;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ItemListAdapter<T> extends BaseAdapter {
    protected List<T> items;

    protected ItemListAdapter(){
        // items has no initializer and is still null when this body runs, so a new ArrayList is
        // always created.
        if (items == null) {
            items = new ArrayList<>();
        }
    }

    public final void addItems(List<T> newItems){
        items.addAll(newItems);
        // new Handler() binds to the calling thread's Looper, so these methods must be called from
        // a thread that has one, such as the UI thread.
        new Handler().postDelayed(new AddItemsNotifier(this), 0);
    }

    public final void addItem(T item){
        this.items.add(item);
        new Handler().postDelayed(new AddItemNotifier(this), 0);
    }

    public final void clear(){
        this.items.clear();
        new Handler().postDelayed(new ClearNotifier(this), 0);
    }

    @Override
    public int getCount() {
        // An empty or missing list gives a count of 0.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are added before others or the
        // list is cleared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       return null;
    }
}
